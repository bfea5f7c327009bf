/*
 * Connects the five @BindView fields of TimetableBusStopListActivity to their layout views and
 * clears them again on unbind. bind gives the work to an InnerUnbinder, which looks each view up
 * by id in its constructor and keeps the target so that unbind can null the same fields later.
 */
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

public class TimetableBusStopListActivity$$ViewBinder<T extends TimetableBusStopListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TimetableBusStopListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup: a missing or wrongly typed view fails, and the quoted field name goes
      // into the error text.
      target.searchByStopListView = finder.findRequiredViewAsType(source, R.id.search_by_stop_list, "field 'searchByStopListView'", RecyclerView.class);
      target.query = finder.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
      target.clearButton = finder.findRequiredViewAsType(source, R.id.stop_auto_complete_clear, "field 'clearButton'", ImageButton.class);
      target.loadingBar = finder.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ProgressBar.class);
      target.messageView = finder.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.searchByStopListView = null;
      target.query = null;
      target.clearButton = null;
      target.loadingBar = null;
      target.messageView = null;

      // Dropping the target lets the activity be freed and marks the bindings as cleared.
      this.target = null;
    }
  }
}
