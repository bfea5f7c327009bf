/*
 * Fills the eventBus and tracker fields of a LocationUtils from two providers fixed at creation.
 * Each injection asks the providers for a value again.
 */
package com.cymevio.util;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationUtils_MembersInjector implements MembersInjector<LocationUtils> {
  private final Provider<Bus> eventBusProvider;
  private final Provider<CymeVioTracker> trackerProvider;

  public LocationUtils_MembersInjector(
      Provider<Bus> eventBusProvider, Provider<CymeVioTracker> trackerProvider) {  
    // These asserts check something only when assertions are enabled; otherwise a null provider
    // fails later, at injection time.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<LocationUtils> create(
      Provider<Bus> eventBusProvider, Provider<CymeVioTracker> trackerProvider) {  
    return new LocationUtils_MembersInjector(eventBusProvider, trackerProvider);
  }

  @Override
  public void injectMembers(LocationUtils instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether instances are shared between objects depends on how the providers were bound, not on
    // this class.
    instance.eventBus = eventBusProvider.get();
    instance.tracker = trackerProvider.get();
  }

  /**
   * Sets a single field without the null check that injectMembers performs.
   */
  public static void injectEventBus(LocationUtils instance, Provider<Bus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }

  public static void injectTracker(LocationUtils instance, Provider<CymeVioTracker> trackerProvider) {
    instance.tracker = trackerProvider.get();
  }
}
