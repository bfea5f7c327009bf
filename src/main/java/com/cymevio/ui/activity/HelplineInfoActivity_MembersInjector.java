/*
 * Sets HelplineInfoActivity's injected members. Context, tracker and bus go through
 * CymevioActivityBase_MembersInjector's static helpers, and the timetableDB field is assigned
 * directly from its own provider. The static injectTimetableDB sets that one field alone, without
 * touching the other three.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.database.TimetableDB;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class HelplineInfoActivity_MembersInjector implements MembersInjector<HelplineInfoActivity> {
  private final Provider<Context> contextProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  private final Provider<Bus> busProvider;

  /**
   * Source for the timetableDB field, the one member injected beyond the three common ones.
   */
  private final Provider<TimetableDB> timetableDBProvider;

  public HelplineInfoActivity_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<TimetableDB> timetableDBProvider) {
    // Asserts take effect only when assertions are enabled, so null providers are not otherwise
    // refused.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert timetableDBProvider != null;
    this.timetableDBProvider = timetableDBProvider;
  }

  public static MembersInjector<HelplineInfoActivity> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<TimetableDB> timetableDBProvider) {
    return new HelplineInfoActivity_MembersInjector(contextProvider, trackerProvider, busProvider, timetableDBProvider);
  }

  @Override
  public void injectMembers(HelplineInfoActivity instance) {
    // A null target throws before any provider's get is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
    // Takes a value from the provider on every injection; whether it is a new or a shared instance
    // depends on that provider.
    instance.timetableDB = timetableDBProvider.get();
  }

  /**
   * Sets only timetableDB, for callers that need just that field filled.
   */
  public static void injectTimetableDB(
      HelplineInfoActivity instance, Provider<TimetableDB> timetableDBProvider) {
    instance.timetableDB = timetableDBProvider.get();
  }
}
