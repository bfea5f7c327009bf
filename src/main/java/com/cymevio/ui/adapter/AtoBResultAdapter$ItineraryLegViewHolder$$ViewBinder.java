/*
 * Copies seven views from a leg overview row into the fields of an ItineraryLegViewHolder, and
 * clears them again later. bind passes the work to InnerUnbinder, whose constructor does every
 * lookup at once through the Finder. The returned Unbinder keeps the target until unbind runs, so
 * the calls go bind first, then at most one unbind.
 */
package com.cymevio.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class AtoBResultAdapter$ItineraryLegViewHolder$$ViewBinder<T extends AtoBResultAdapter.ItineraryLegViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AtoBResultAdapter.ItineraryLegViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails at once if source has no view with that id or the view is not of the
      // given class; the quoted text names the field in that failure.
      target.modeIcon = finder.findRequiredViewAsType(source, R.id.mode_icon, "field 'modeIcon'", ImageView.class);
      target.modeNo = finder.findRequiredViewAsType(source, R.id.mode_number, "field 'modeNo'", TextView.class);
      target.modeStartLocation = finder.findRequiredViewAsType(source, R.id.leg_overview_start_location, "field 'modeStartLocation'", TextView.class);
      target.platformNo = finder.findRequiredViewAsType(source, R.id.leg_overview_end_platform, "field 'platformNo'", TextView.class);
      target.modeTime = finder.findRequiredViewAsType(source, R.id.leg_overview_start_time, "field 'modeTime'", TextView.class);
      target.speed = finder.findRequiredViewAsType(source, R.id.leg_overview_speed, "field 'speed'", TextView.class);
      target.modeDrawable = finder.findRequiredViewAsType(source, R.id.mode_layout, "field 'modeDrawable'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind, or any unbind after the target was cleared, throws instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.modeIcon = null;
      target.modeNo = null;
      target.modeStartLocation = null;
      target.platformNo = null;
      target.modeTime = null;
      target.speed = null;
      target.modeDrawable = null;

      // Dropping the reference lets the holder be collected and marks these bindings as spent.
      this.target = null;
    }
  }
}
