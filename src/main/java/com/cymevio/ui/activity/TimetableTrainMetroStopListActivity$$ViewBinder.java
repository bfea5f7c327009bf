/*
 * Fills the activity's four view fields by id, looking each view up in source as its declared
 * type, and clears them again on unbind. The returned InnerUnbinder keeps the target so it can
 * null those fields later.
 */
package com.cymevio.ui.activity;

import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class TimetableTrainMetroStopListActivity$$ViewBinder<T extends TimetableTrainMetroStopListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TimetableTrainMetroStopListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // The string names the field, so a lookup failure can say which binding failed.
      target.stopsRouteList = finder.findRequiredViewAsType(source, R.id.stops_routes_list, "field 'stopsRouteList'", ExpandableListView.class);
      target.query = finder.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
      target.clearButton = finder.findRequiredViewAsType(source, R.id.stop_auto_complete_clear, "field 'clearButton'", ImageButton.class);
      target.messageView = finder.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because target was set to null by the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.stopsRouteList = null;
      target.query = null;
      target.clearButton = null;
      target.messageView = null;

      this.target = null;
    }
  }
}
