/*
 * Fills bus, locationUtils and tracker of a LocationUpdateReceiver from three Providers.
 * injectMembers rejects a null instance and then sets all three in that order, while the static
 * injectBus, injectLocationUtils and injectTracker each set one field without that check. Direct
 * assignment relies on the fields being protected and this class sharing their package.
 */
package com.cymevio.receiver;

import com.squareup.otto.Bus;
import com.cymevio.util.LocationUtils;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationUpdateReceiver_MembersInjector implements MembersInjector<LocationUpdateReceiver> {
  private final Provider<Bus> busProvider;
  private final Provider<LocationUtils> locationUtilsProvider;
  private final Provider<CymeVioTracker> trackerProvider;

  public LocationUpdateReceiver_MembersInjector(
      Provider<Bus> busProvider, 
      Provider<LocationUtils> locationUtilsProvider, 
      Provider<CymeVioTracker> trackerProvider) {  
    // The asserts act only with Java assertions enabled; without them a null provider is stored
    // and fails at the first get().
    assert busProvider != null;
    this.busProvider = busProvider;
    assert locationUtilsProvider != null;
    this.locationUtilsProvider = locationUtilsProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<LocationUpdateReceiver> create(
      Provider<Bus> busProvider, 
      Provider<LocationUtils> locationUtilsProvider, 
      Provider<CymeVioTracker> trackerProvider) {  
      return new LocationUpdateReceiver_MembersInjector(
          busProvider, locationUtilsProvider, trackerProvider);
  }

  @Override
  public void injectMembers(LocationUpdateReceiver instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() asks its Provider for a value, so whether instances are shared depends on how the
    // providers are bound.
    instance.bus = busProvider.get();
    instance.locationUtils = locationUtilsProvider.get();
    instance.tracker = trackerProvider.get();
  }

  public static void injectBus(LocationUpdateReceiver instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }

  public static void injectLocationUtils(LocationUpdateReceiver instance, Provider<LocationUtils> locationUtilsProvider) {
    instance.locationUtils = locationUtilsProvider.get();
  }

  public static void injectTracker(LocationUpdateReceiver instance, Provider<CymeVioTracker> trackerProvider) {
    instance.tracker = trackerProvider.get();
  }
}
