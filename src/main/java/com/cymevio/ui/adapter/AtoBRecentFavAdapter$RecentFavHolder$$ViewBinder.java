/*
 * Finds the six views of a recent or favourite row by resource id and stores them in the holder's
 * fields, then sets those fields back to null on unbind. bind hands all lookups to an
 * InnerUnbinder constructor and returns that object, which keeps the holder so its unbind can
 * clear the fields later.
 */
package com.cymevio.ui.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;
import com.cymevio.ui.view.ToolbarInputView;

public class AtoBRecentFavAdapter$RecentFavHolder$$ViewBinder<T extends AtoBRecentFavAdapter.RecentFavHolder>
    implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AtoBRecentFavAdapter.RecentFavHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails with the quoted field description if the id is absent from the
      // row layout.
      target.fromStop = finder.findRequiredViewAsType(source, R.id.from_stop, "field 'fromStop'", ToolbarInputView.class);
      target.toStop = finder.findRequiredViewAsType(source, R.id.to_stop, "field 'toStop'", ToolbarInputView.class);
      target.recentIcon = finder.findRequiredViewAsType(source, R.id.icon_recent, "field 'recentIcon'", ImageView.class);
      target.favIcon = finder.findRequiredViewAsType(source, R.id.icon_fav, "field 'favIcon'", ImageView.class);
      // The separator is only used for visibility, so it is stored as a plain View with no type
      // check.
      target.bottomSeparator = finder.findRequiredView(source, R.id.bottom_separator, "field 'bottomSeparator'");
      target.cardView = finder.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call ends up here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.fromStop = null;
      target.toStop = null;
      target.recentIcon = null;
      target.favIcon = null;
      target.bottomSeparator = null;
      target.cardView = null;

      this.target = null;
    }
  }
}
