/*
 * Gives a TimetableAsyncAdapter its Bus and CymeVioTracker from two Providers. injectMembers sets
 * both fields at once, while the static injectBus and injectTracker helpers each set one field.
 */
package com.cymevio.ui.adapter;

import com.squareup.otto.Bus;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimetableAsyncAdapter_MembersInjector implements MembersInjector<TimetableAsyncAdapter> {
  private final Provider<Bus> busProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  /**
   * Null providers are rejected here only when Java assertions are enabled.
   */
  public TimetableAsyncAdapter_MembersInjector(Provider<Bus> busProvider, Provider<CymeVioTracker> trackerProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<TimetableAsyncAdapter> create(Provider<Bus> busProvider, Provider<CymeVioTracker> trackerProvider) {  
      return new TimetableAsyncAdapter_MembersInjector(busProvider, trackerProvider);
  }

  @Override
  public void injectMembers(TimetableAsyncAdapter instance) {  
    // A null target is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
    instance.tracker = trackerProvider.get();
  }

  public static void injectBus(TimetableAsyncAdapter instance, Provider<Bus> busProvider) {  
    instance.bus = busProvider.get();
  }

  public static void injectTracker(TimetableAsyncAdapter instance, Provider<CymeVioTracker> trackerProvider) {  
    instance.tracker = trackerProvider.get();
  }
}
