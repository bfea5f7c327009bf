/*
 * Ties the fragment's recent and favourite list and its empty-list text to views in its layout,
 * and lets them be released later. bind hands all the work to InnerUnbinder, whose constructor
 * looks up both views by id and fails on a missing id or a view of the wrong type. The Unbinder it
 * returns is what later clears the two fields.
 */
package com.cymevio.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class AtoBRecentFavFragment$$ViewBinder<T extends AtoBRecentFavFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AtoBRecentFavFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // The target is kept so that unbind can reach the same fragment; setting it to null at the
      // end marks the bindings as cleared.
      this.target = target;

      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recent_fav_list, "field 'recyclerView'", RecyclerView.class);
      target.noRecentFav = finder.findRequiredViewAsType(source, R.id.no_recent_fav, "field 'noRecentFav'", TextView.class);
    }

    /**
     * Clears every bound field; a second call throws, because target is already null.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recyclerView = null;
      target.noRecentFav = null;

      this.target = null;
    }
  }
}
