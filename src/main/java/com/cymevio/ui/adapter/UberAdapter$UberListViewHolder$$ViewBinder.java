/*
 * Connects the four TextView fields of an UberAdapter.UberListViewHolder to the views of a row
 * layout, and later clears them. bind only creates InnerUnbinder. Its constructor does the
 * lookups, and its unbind sets the same fields back to null.
 */
package com.cymevio.ui.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class UberAdapter$UberListViewHolder$$ViewBinder<T extends UberAdapter.UberListViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UberAdapter.UberListViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup searches source for the id and casts the view to TextView.
     * findRequiredViewAsType fails with the quoted field description when a view is absent, so the
     * row layout must hold all four ids.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.cabDisplayName = finder.findRequiredViewAsType(source, R.id.cab_display_name, "field 'cabDisplayName'", TextView.class);
      target.estimatedCost = finder.findRequiredViewAsType(source, R.id.estimated_cost, "field 'estimatedCost'", TextView.class);
      target.distance = finder.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
      target.cabExpectedTime = finder.findRequiredViewAsType(source, R.id.cab_expected_time, "field 'cabExpectedTime'", TextView.class);

    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.cabDisplayName = null;
      target.estimatedCost = null;
      target.distance = null;
      target.cabExpectedTime = null;

      this.target = null;
    }
  }
}
