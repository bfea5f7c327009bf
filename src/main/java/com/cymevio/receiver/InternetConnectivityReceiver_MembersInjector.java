/*
 * Fills the bus and locationUtils fields of an InternetConnectivityReceiver from two Providers.
 * injectMembers sets both in order, bus first, while injectBus and injectLocationUtils each set a
 * single field. Direct assignment works because the fields are protected and this class is in the
 * same package.
 */
package com.cymevio.receiver;

import com.squareup.otto.Bus;
import com.cymevio.util.LocationUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InternetConnectivityReceiver_MembersInjector implements MembersInjector<InternetConnectivityReceiver> {
  private final Provider<Bus> busProvider;
  private final Provider<LocationUtils> locationUtilsProvider;

  public InternetConnectivityReceiver_MembersInjector(
      Provider<Bus> busProvider, 
      Provider<LocationUtils> locationUtilsProvider) {  
    // These asserts act only when Java assertions are enabled; otherwise a null provider is kept
    // and fails later at get().
    assert busProvider != null;
    this.busProvider = busProvider;
    assert locationUtilsProvider != null;
    this.locationUtilsProvider = locationUtilsProvider;
  }

  public static MembersInjector<InternetConnectivityReceiver> create(
      Provider<Bus> busProvider, 
      Provider<LocationUtils> locationUtilsProvider) {  
      return new InternetConnectivityReceiver_MembersInjector(
          busProvider, locationUtilsProvider);
  }

  @Override
  public void injectMembers(InternetConnectivityReceiver instance) {  
    // Rejects null with a NullPointerException; the static inject methods skip this check and fail
    // on the field access instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
    instance.locationUtils = locationUtilsProvider.get();
  }

  public static void injectBus(InternetConnectivityReceiver instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }

  public static void injectLocationUtils(InternetConnectivityReceiver instance, Provider<LocationUtils> locationUtilsProvider) {
    instance.locationUtils = locationUtilsProvider.get();
  }
}
