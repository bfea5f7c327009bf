/*
 * Binds the five views of the A-to-B result detail layout into the fragment's fields, and later
 * clears them. bind passes the work to InnerUnbinder: its constructor looks up each view by id in
 * the source, and its unbind nulls those same fields. Each binding can be unbound only once.
 */
package com.cymevio.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class AtoBResultDetailFragment$$ViewBinder<T extends AtoBResultDetailFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AtoBResultDetailFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and type-checked, so a missing id or a view of another class fails
      // here instead of leaving a null field. The quoted text names the field for that error.
      target.fromName = finder.findRequiredViewAsType(source, R.id.from_name, "field 'fromName'", TextView.class);
      target.toName = finder.findRequiredViewAsType(source, R.id.to_name, "field 'toName'", TextView.class);
      target.duration = finder.findRequiredViewAsType(source, R.id.time, "field 'duration'", TextView.class);
      target.iconMode = finder.findRequiredViewAsType(source, R.id.mode_icon, "field 'iconMode'", ImageView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already cleared and throws, so a double release is caught
      // instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields drops the fragment's references to the view tree once that tree is no
      // longer used.
      target.fromName = null;
      target.toName = null;
      target.duration = null;
      target.iconMode = null;
      target.recyclerView = null;

      this.target = null;
    }
  }
}
