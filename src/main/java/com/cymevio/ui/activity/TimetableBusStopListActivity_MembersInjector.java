/*
 * Dagger member injector for TimetableBusStopListActivity. It keeps one Provider for each injected
 * value, fills the three base-class fields (context, tracker, bus) through the base class's
 * injector, and then sets this class's own timetableDB field. The static helper sets timetableDB
 * alone, for callers that inject one field at a time.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.database.TimetableDB;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimetableBusStopListActivity_MembersInjector implements MembersInjector<TimetableBusStopListActivity> {
  private final Provider<Context> contextProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  private final Provider<Bus> busProvider;

  private final Provider<TimetableDB> timetableDBProvider;

  public TimetableBusStopListActivity_MembersInjector(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider, Provider<TimetableDB> timetableDBProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null provider shows up
    // later, when injectMembers calls get on it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert timetableDBProvider != null;
    this.timetableDBProvider = timetableDBProvider;
  }

  public static MembersInjector<TimetableBusStopListActivity> create(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider, Provider<TimetableDB> timetableDBProvider) {
    return new TimetableBusStopListActivity_MembersInjector(contextProvider, trackerProvider, busProvider, timetableDBProvider);
  }

  @Override
  public void injectMembers(TimetableBusStopListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set first, so the activity's context, tracker and bus are all in place
    // along with timetableDB.
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
    // Each injection calls get once, so whether two activities share a TimetableDB depends on how
    // that provider is scoped.
    instance.timetableDB = timetableDBProvider.get();
  }

  public static void injectTimetableDB(TimetableBusStopListActivity instance, Provider<TimetableDB> timetableDBProvider) {
    instance.timetableDB = timetableDBProvider.get();
  }
}
