package com.cymevio.ui.activity;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

/**
 * Fills the activity's view fields from its layout. Each lookup fails if the id is missing or the
 * view has a different type, and the quoted field name goes into the error text.
 */
public class UberActivity$$ViewBinder<T extends UberActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UberActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.uberListView = finder.findRequiredViewAsType(source, R.id.uber_list, "field 'uberListView'", ListView.class);
      target.loadingBar = finder.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ProgressBar.class);
      target.messageView = finder.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", ImageView.class);
    }

    /**
     * Clears every bound field; a second call throws, because target is already null.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.uberListView = null;
      target.loadingBar = null;
      target.messageView = null;

      this.target = null;
    }
  }
}
