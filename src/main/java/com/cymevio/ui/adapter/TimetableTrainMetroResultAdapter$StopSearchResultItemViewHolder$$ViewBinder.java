/*
 * Fills and clears the seven view fields of a departure-row holder. Construction looks each view
 * up by id within the source and stores it on the holder. unbind nulls the same fields and then
 * the held target, so each binding can be released once.
 */
package com.cymevio.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class TimetableTrainMetroResultAdapter$StopSearchResultItemViewHolder$$ViewBinder<T extends TimetableTrainMetroResultAdapter.StopSearchResultItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TimetableTrainMetroResultAdapter.StopSearchResultItemViewHolder> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required, so a missing id fails with the quoted field name. The two
     * ladies-special views are cast to ImageView and ViewGroup rather than TextView.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.minutesRemaining = finder.findRequiredViewAsType(source, R.id.minute_remaining, "field 'minutesRemaining'", TextView.class);
      target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
      target.towards = finder.findRequiredViewAsType(source, R.id.towards, "field 'towards'", TextView.class);
      target.fromStation = finder.findRequiredViewAsType(source, R.id.from_station, "field 'fromStation'", TextView.class);
      target.platform = finder.findRequiredViewAsType(source, R.id.platform, "field 'platform'", TextView.class);
      target.ladiesSpecialIcon = finder.findRequiredViewAsType(source, R.id.ladies_special_icon, "field 'ladiesSpecialIcon'", ImageView.class);
      target.ladiesSpecialLayout = finder.findRequiredViewAsType(source, R.id.ladies_special_layout, "field 'ladiesSpecialLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind a second time throws rather than clearing fields that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.minutesRemaining = null;
      target.time = null;
      target.towards = null;
      target.fromStation = null;
      target.platform = null;
      target.ladiesSpecialIcon = null;
      target.ladiesSpecialLayout = null;

      this.target = null;
    }
  }
}
