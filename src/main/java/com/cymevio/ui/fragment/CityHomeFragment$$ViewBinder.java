/*
 * Connects CityHomeFragment's view fields to its layout for ButterKnife. bind hands the target to
 * an unbinder whose constructor looks up each of the sixteen view ids in source through the Finder
 * and assigns the results. unbind sets the same sixteen fields back to null. The unbinder holds
 * the target only between these two calls, and calling unbind a second time throws.
 */
package com.cymevio.ui.fragment;

import android.support.v7.widget.CardView;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cymevio.R;
import com.cymevio.ui.view.SingleModeSelectorView;

public class CityHomeFragment$$ViewBinder<T extends CityHomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Binding happens inside the constructor, so every field is already set by the time this call
    // returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CityHomeFragment> implements Unbinder {
    /**
     * Null once unbind has run; unbind uses that null as its already-cleared marker.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails through the Finder if the id is absent, naming the quoted field
      // description in its message. The class argument sets the type the found view is cast to.
      target.messageLayout = finder.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", ViewGroup.class);
      target.internetAvailable = finder.findRequiredViewAsType(source, R.id.internet_available, "field 'internetAvailable'", TextView.class);
      // There is no type argument here because this field is a plain View.
      target.notificationSeparator = finder.findRequiredView(source, R.id.notification_separator, "field 'notificationSeparator'");
      target.notificationAvailable = finder.findRequiredViewAsType(source, R.id.notification_available, "field 'notificationAvailable'", TextView.class);
      target.mainLayout = finder.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", ViewGroup.class);
      target.singleModeSelector = finder.findRequiredViewAsType(source, R.id.vehicle_search_mode_selector, "field 'singleModeSelector'", SingleModeSelectorView.class);
      target.nearbyLayout = finder.findRequiredViewAsType(source, R.id.nearby_layout, "field 'nearbyLayout'", ViewGroup.class);
      target.nearbyStopsListView = finder.findRequiredViewAsType(source, R.id.stops_routes_list, "field 'nearbyStopsListView'", ExpandableListView.class);
      target.aToBLayout = finder.findRequiredViewAsType(source, R.id.a_to_b_layout, "field 'aToBLayout'", CardView.class);
      target.iconClock = finder.findRequiredViewAsType(source, R.id.icon_clock, "field 'iconClock'", ImageView.class);
      target.iconMore = finder.findRequiredViewAsType(source, R.id.icon_more, "field 'iconMore'", ImageView.class);
      target.favouriteLayout = finder.findRequiredViewAsType(source, R.id.favourite_layout, "field 'favouriteLayout'", ViewGroup.class);
      target.searchStop = finder.findRequiredViewAsType(source, R.id.search_by_stop, "field 'searchStop'", TextView.class);
      target.searchAtoB = finder.findRequiredViewAsType(source, R.id.search_a_to_b, "field 'searchAtoB'", TextView.class);
      target.searchStopLayout = finder.findRequiredViewAsType(source, R.id.search_by_stop_layout, "field 'searchStopLayout'", ViewGroup.class);
      target.searchAToBLayout = finder.findRequiredViewAsType(source, R.id.search_a_to_b_layout, "field 'searchAToBLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.messageLayout = null;
      target.internetAvailable = null;
      target.notificationSeparator = null;
      target.notificationAvailable = null;
      target.mainLayout = null;
      target.singleModeSelector = null;
      target.nearbyLayout = null;
      target.nearbyStopsListView = null;
      target.aToBLayout = null;
      target.iconClock = null;
      target.iconMore = null;
      target.favouriteLayout = null;
      target.searchStop = null;
      target.searchAtoB = null;
      target.searchStopLayout = null;
      target.searchAToBLayout = null;

      // The target is cleared last, so a repeat call stops at the check above.
      this.target = null;
    }
  }
}
