/*
 * Fills the four view fields of a TimetableResultDetailFragment with views found in an inflated
 * source, and hands back an unbinder that later sets them to null. Binding must happen before the
 * fragment reads these fields.
 */
package com.cymevio.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.cymevio.ui.view.ModeIconView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class TimetableResultDetailFragment$$ViewBinder<T extends TimetableResultDetailFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder keeps a reference to the target so that it can clear the same fields later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TimetableResultDetailFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each view is required: a missing id or a view of another type makes the lookup fail, and
      // the quoted text names the field in the error.
      target.routeName = finder.findRequiredViewAsType(source, R.id.route_name, "field 'routeName'", TextView.class);
      target.towards = finder.findRequiredViewAsType(source, R.id.towards, "field 'towards'", TextView.class);
      target.iconMode = finder.findRequiredViewAsType(source, R.id.mode_icon, "field 'iconMode'", ModeIconView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    /**
     * Clears every bound field; a second call throws, because target is already null.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.routeName = null;
      target.towards = null;
      target.iconMode = null;
      target.recyclerView = null;

      this.target = null;
    }
  }
}
