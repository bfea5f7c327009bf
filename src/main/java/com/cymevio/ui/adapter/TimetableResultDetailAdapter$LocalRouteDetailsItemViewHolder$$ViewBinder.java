/*
 * Fills and clears the seven view fields of a timetable stop-row holder. Binding looks each view
 * up by id within the source and assigns it to the matching holder field. Unbinding nulls those
 * same fields and then the stored target, so each binding can be released once.
 */
package com.cymevio.ui.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class TimetableResultDetailAdapter$LocalRouteDetailsItemViewHolder$$ViewBinder<T extends TimetableResultDetailAdapter.LocalRouteDetailsItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TimetableResultDetailAdapter.LocalRouteDetailsItemViewHolder> implements Unbinder {
    protected T target;

    /**
     * The target is stored before any lookup so unbind can later reach the same holder. Every
     * lookup is required, so a missing id fails, and the quoted field name identifies which one.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.stopName = finder.findRequiredViewAsType(source, R.id.station_name, "field 'stopName'", TextView.class);
      target.time = finder.findRequiredViewAsType(source, R.id.timing, "field 'time'", TextView.class);
      target.platformNumber = finder.findRequiredViewAsType(source, R.id.platform_number, "field 'platformNumber'", TextView.class);
      target.stopJoin = finder.findRequiredViewAsType(source, R.id.stop_join, "field 'stopJoin'", TextView.class);
      // The two connector lines are bound as plain views with no cast, since the adapter changes
      // only their visibility.
      target.stopLineAbove = finder.findRequiredView(source, R.id.stop_line_above, "field 'stopLineAbove'");
      target.stopLineBelow = finder.findRequiredView(source, R.id.stop_line_below, "field 'stopLineBelow'");
      target.localDeatails = finder.findRequiredViewAsType(source, R.id.local_details, "field 'localDeatails'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind, or one after the target was cleared, throws here instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.stopName = null;
      target.time = null;
      target.platformNumber = null;
      target.stopJoin = null;
      target.stopLineAbove = null;
      target.stopLineBelow = null;
      target.localDeatails = null;

      this.target = null;
    }
  }
}
