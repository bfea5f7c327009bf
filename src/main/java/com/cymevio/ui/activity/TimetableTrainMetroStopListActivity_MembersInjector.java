/*
 * Dagger members injector for the stop list activity: it fills context, tracker and bus through
 * the base class's injector and then sets timetableDB. Each injection calls get() on every
 * provider again, so the provider decides whether instances are shared.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.database.TimetableDB;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimetableTrainMetroStopListActivity_MembersInjector implements MembersInjector<TimetableTrainMetroStopListActivity> {
  private final Provider<Context> contextProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  private final Provider<Bus> busProvider;

  private final Provider<TimetableDB> timetableDBProvider;

  public TimetableTrainMetroStopListActivity_MembersInjector(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider, Provider<TimetableDB> timetableDBProvider) {
    // The asserts only run when assertions are enabled; without them a null provider fails later,
    // in injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert timetableDBProvider != null;
    this.timetableDBProvider = timetableDBProvider;
  }

  public static MembersInjector<TimetableTrainMetroStopListActivity> create(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider, Provider<TimetableDB> timetableDBProvider) {
    return new TimetableTrainMetroStopListActivity_MembersInjector(contextProvider, trackerProvider, busProvider, timetableDBProvider);
  }

  @Override
  public void injectMembers(TimetableTrainMetroStopListActivity instance) {
    if (instance == null) {
      // Fails at once on a null activity instead of at the first field write.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields come first, in the order context, tracker, bus, and then the activity's
    // own timetableDB.
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
    instance.timetableDB = timetableDBProvider.get();
  }

  /**
   * Sets only timetableDB, leaving the base class fields as they are.
   */
  public static void injectTimetableDB(TimetableTrainMetroStopListActivity instance, Provider<TimetableDB> timetableDBProvider) {
    instance.timetableDB = timetableDBProvider.get();
  }
}
