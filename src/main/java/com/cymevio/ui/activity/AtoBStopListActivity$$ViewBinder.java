/*
 * Binds each view field of the stop list screen to its view in the layout, and later clears those
 * fields. bind does the whole job by building an InnerUnbinder, whose constructor looks up each
 * view by resource id and stores it in the matching activity field with that field's type. The
 * unbinder keeps the activity until unbind sets the same fields back to null. So each bind allows
 * exactly one unbind, and a second unbind throws.
 */
package com.cymevio.ui.activity;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;

public class AtoBStopListActivity$$ViewBinder<T extends com.cymevio.ui.activity.AtoBStopListActivity> implements ViewBinder<T> {
  /**
   * All lookups run now, inside the constructor, so the returned unbinder is the only handle for
   * clearing the fields again.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity between the lookups in the constructor and the clearing in unbind,
   * and pairs one set of field assignments with one release.
   */
  protected static class InnerUnbinder<T extends com.cymevio.ui.activity.AtoBStopListActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null is how unbind recognises that the bindings are
     * already cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each line here must match one @BindView field in the activity and one nulling line in
      // unbind. The quoted description names the field in the error raised when the view is
      // missing or has another type, so a layout change fails here and not later.
      target.query = finder.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
      target.clearButton = finder.findRequiredViewAsType(source, R.id.stop_auto_complete_clear, "field 'clearButton'", ImageButton.class);
      target.stopListLayout = finder.findRequiredViewAsType(source, R.id.stop_list_layout, "field 'stopListLayout'", ScrollView.class);
      target.messageView = finder.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", ImageView.class);
      target.stopsListContainer = finder.findRequiredViewAsType(source, R.id.stopsListContainer, "field 'stopsListContainer'", ViewGroup.class);
      target.myLocationLayout = finder.findRequiredViewAsType(source, R.id.my_location_layout, "field 'myLocationLayout'", ViewGroup.class);
      target.myLocationIcon = finder.findRequiredViewAsType(source, R.id.my_location_icon, "field 'myLocationIcon'", ImageView.class);
      target.savedAddressListLayout = finder.findRequiredViewAsType(source, R.id.saved_address_list_layout, "field 'savedAddressListLayout'", ViewGroup.class);
      target.savedAddressListView = finder.findRequiredViewAsType(source, R.id.saved_address_list, "field 'savedAddressListView'", ListView.class);
      target.recentSearchLayout = finder.findRequiredViewAsType(source, R.id.recent_search_list_layout, "field 'recentSearchLayout'", ViewGroup.class);
      target.recentSearchListView = finder.findRequiredViewAsType(source, R.id.recent_search_list, "field 'recentSearchListView'", ListView.class);
      target.clearRecentSearchButton = finder.findRequiredViewAsType(source, R.id.clear_recent, "field 'clearRecentSearchButton'", TextView.class);
      target.searchListLayout = finder.findRequiredViewAsType(source, R.id.search_list_layout, "field 'searchListLayout'", ViewGroup.class);
      target.searchListView = finder.findRequiredViewAsType(source, R.id.search_list, "field 'searchListView'", ListView.class);
      target.nearbyPlaceListLayout = finder.findRequiredViewAsType(source, R.id.nearby_search_list_layout, "field 'nearbyPlaceListLayout'", ViewGroup.class);
      target.nearbyPlaceListView = finder.findRequiredViewAsType(source, R.id.nearby_place_list, "field 'nearbyPlaceListView'", ListView.class);
      target.localStopListView = finder.findRequiredViewAsType(source, R.id.local_stop_list, "field 'localStopListView'", ListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Refuses a second release rather than quietly doing nothing, so a double unbind shows up at
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Dropping the references keeps the activity's fields from pointing at views of a layout
      // that has been torn down.
      target.query = null;
      target.clearButton = null;
      target.stopListLayout = null;
      target.messageView = null;
      target.stopsListContainer = null;
      target.myLocationLayout = null;
      target.myLocationIcon = null;
      target.savedAddressListLayout = null;
      target.savedAddressListView = null;
      target.recentSearchLayout = null;
      target.recentSearchListView = null;
      target.clearRecentSearchButton = null;
      target.searchListLayout = null;
      target.searchListView = null;
      target.nearbyPlaceListLayout = null;
      target.nearbyPlaceListView = null;
      target.localStopListView = null;

      // Clearing the target last arms the guard above for any later call.
      this.target = null;
    }
  }
}
