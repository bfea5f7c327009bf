package com.cymevio.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

/**
 * Fills the activity's view fields from its layout. Each lookup fails if the id is missing or the
 * view has a different type, and the quoted field name goes into the error text.
 */
public class TimetableBusRouteListActivity$$ViewBinder<T extends TimetableBusRouteListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TimetableBusRouteListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.searchByRouteListView = finder.findRequiredViewAsType(source, R.id.search_by_route_list, "field 'searchByRouteListView'", RecyclerView.class);
      target.query = finder.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
      target.clearButton = finder.findRequiredViewAsType(source, R.id.stop_auto_complete_clear, "field 'clearButton'", ImageButton.class);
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

      target.searchByRouteListView = null;
      target.query = null;
      target.clearButton = null;
      target.loadingBar = null;
      target.messageView = null;

      this.target = null;
    }
  }
}
