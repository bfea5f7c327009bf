/*
 * Fills a TimetableBusRouteListActivity from four providers. The context, tracker and event bus
 * fields come through the base class's injector helpers, then the timetable database field is set
 * directly from its provider. Only the providers are stored, so their get is called again on every
 * injectMembers call.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.database.TimetableDB;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimetableBusRouteListActivity_MembersInjector implements MembersInjector<TimetableBusRouteListActivity> {
  private final Provider<Context> contextProvider;
  private final Provider<CymeVioTracker> trackerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<TimetableDB> timetableDBProvider;

  public TimetableBusRouteListActivity_MembersInjector(Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider,
      Provider<TimetableDB> timetableDBProvider) {  
    // These asserts only run with assertions enabled; without them a null provider is stored and
    // fails on first use instead.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert timetableDBProvider != null;
    this.timetableDBProvider = timetableDBProvider;
  }

  public static MembersInjector<TimetableBusRouteListActivity> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<TimetableDB> timetableDBProvider) {
    return new TimetableBusRouteListActivity_MembersInjector(contextProvider, trackerProvider, busProvider, timetableDBProvider);
  }

  @Override
  public void injectMembers(TimetableBusRouteListActivity instance) {
    // A null activity is rejected with a message before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled first, in the same order as the other activity injectors, then
    // the subclass's own field.
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
    instance.timetableDB = timetableDBProvider.get();
  }

  /**
   * Sets only the timetable database field and leaves the base-class fields as they are.
   */
  public static void injectTimetableDB(TimetableBusRouteListActivity instance, Provider<TimetableDB> timetableDBProvider) {
    instance.timetableDB = timetableDBProvider.get();
  }
}
