package com.cymevio.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

/**
 * Fills the three holder fields from the item view by id; a missing id or wrong view type fails at
 * bind time.
 */
public class TimetableBusStopListAdapter$BusStopViewHolder$$ViewBinder<T extends TimetableBusStopListAdapter.BusStopViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TimetableBusStopListAdapter.BusStopViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.stopName = finder.findRequiredViewAsType(source, R.id.stop_name, "field 'stopName'", TextView.class);
      target.desc = finder.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
      target.stopIcon = finder.findRequiredViewAsType(source, R.id.stop_icon, "field 'stopIcon'", ImageView.class);
    }

    /**
     * Clears every bound field; a second call throws, because target is already null.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.stopName = null;
      target.desc = null;
      target.stopIcon = null;

      this.target = null;
    }
  }
}
