/*
 * Copies four views from a route result row into a RoutePlanViewHolder's fields and clears them on
 * unbind. Every lookup happens in the InnerUnbinder constructor, so a missing id or a wrong view
 * class fails at bind time. unbind nulls the fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.cymevio.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class AtoBResultAdapter$RoutePlanViewHolder$$ViewBinder<T extends AtoBResultAdapter.RoutePlanViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AtoBResultAdapter.RoutePlanViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
      // The field is declared as a LinearLayout, so collapse_itinerary_container in the layout
      // must be one or this lookup fails.
      target.modeContainer = finder.findRequiredViewAsType(source, R.id.collapse_itinerary_container, "field 'modeContainer'", LinearLayout.class);
      target.requiredMin = finder.findRequiredViewAsType(source, R.id.required_min, "field 'requiredMin'", TextView.class);
      target.min = finder.findRequiredViewAsType(source, R.id.min, "field 'min'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.time = null;
      target.modeContainer = null;
      target.requiredMin = null;
      target.min = null;

      this.target = null;
    }
  }
}
