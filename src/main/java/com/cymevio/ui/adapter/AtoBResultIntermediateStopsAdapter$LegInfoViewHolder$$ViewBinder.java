/*
 * Connects each view field of a LegInfoViewHolder to the view with the matching resource id under
 * a source object, and later clears those fields. bind hands the work to an InnerUnbinder, whose
 * constructor does every lookup at once. The caller keeps the returned Unbinder and calls unbind
 * when the views should be released. unbind nulls the same fourteen fields and can run only once.
 */
package com.cymevio.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;
import com.cymevio.ui.view.ModeIconView;

// Generated code from Butter Knife. Do not modify!
public class AtoBResultIntermediateStopsAdapter$LegInfoViewHolder$$ViewBinder<T extends AtoBResultIntermediateStopsAdapter.LegInfoViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder keeps a reference to the target so that the same holder's fields can be cleared
    // later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AtoBResultIntermediateStopsAdapter.LegInfoViewHolder> implements Unbinder {
    /**
     * This is non-null from construction until unbind, and null afterwards; unbind uses it to tell
     * whether the bindings are still live.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup pairs a holder field with a resource id. The quoted text names that field in
      // the error Butter Knife raises when the view is missing or has another type.
      target.modeIcon = finder.findRequiredViewAsType(source, R.id.modeIcon, "field 'modeIcon'", ModeIconView.class);
      target.route = finder.findRequiredViewAsType(source, R.id.route, "field 'route'", TextView.class);
      target.legDetailLayout = finder.findRequiredViewAsType(source, R.id.leg_detail_layout, "field 'legDetailLayout'", ViewGroup.class);
      target.firstLine = finder.findRequiredViewAsType(source, R.id.firstLine, "field 'firstLine'", TextView.class);
      target.secondLine = finder.findRequiredViewAsType(source, R.id.secondLine, "field 'secondLine'", LinearLayout.class);
      target.pathImageView = finder.findRequiredViewAsType(source, R.id.path_line, "field 'pathImageView'", ImageView.class);
      target.detailedDirectionsContainer = finder.findRequiredViewAsType(source, R.id.detailed_directions, "field 'detailedDirectionsContainer'", LinearLayout.class);
      target.expandCollapse = finder.findRequiredViewAsType(source, R.id.expand_collapse, "field 'expandCollapse'", ImageView.class);
      target.iconCircle = finder.findRequiredViewAsType(source, R.id.leg_detailed_icon_circle, "field 'iconCircle'", ImageView.class);
      target.stopName = finder.findRequiredViewAsType(source, R.id.leg_detailed_stop_name, "field 'stopName'", TextView.class);
      target.time = finder.findRequiredViewAsType(source, R.id.leg_detailed_time, "field 'time'", TextView.class);
      target.stopNameTo = finder.findRequiredViewAsType(source, R.id.leg_detailed_stop_name_to, "field 'stopNameTo'", TextView.class);
      target.timeTo = finder.findRequiredViewAsType(source, R.id.leg_detailed_time_to, "field 'timeTo'", TextView.class);
      target.endView = finder.findRequiredViewAsType(source, R.id.end_view, "field 'endView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call stops here, because the line that nulls target ran on the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.modeIcon = null;
      target.route = null;
      target.legDetailLayout = null;
      target.firstLine = null;
      target.secondLine = null;
      target.pathImageView = null;
      target.detailedDirectionsContainer = null;
      target.expandCollapse = null;
      target.iconCircle = null;
      target.stopName = null;
      target.time = null;
      target.stopNameTo = null;
      target.timeTo = null;
      target.endView = null;

      // Dropping the reference releases the holder and marks the bindings as cleared.
      this.target = null;
    }
  }
}
