/*
 * Fills the locationUtils field of a GpsConnectivityReceiver from a Provider, either through
 * injectMembers or through the static injectLocationUtils. It can assign the protected field
 * directly because it shares the receiver's package.
 */
package com.cymevio.receiver;

import com.cymevio.util.LocationUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GpsConnectivityReceiver_MembersInjector implements MembersInjector<GpsConnectivityReceiver> {
  private final Provider<LocationUtils> locationUtilsProvider;

  public GpsConnectivityReceiver_MembersInjector(Provider<LocationUtils> locationUtilsProvider) {  
    // The assert only runs when Java assertions are enabled, so otherwise a null provider is
    // stored and fails at the first get().
    assert locationUtilsProvider != null;
    this.locationUtilsProvider = locationUtilsProvider;
  }

  public static MembersInjector<GpsConnectivityReceiver> create(Provider<LocationUtils> locationUtilsProvider) {  
      return new GpsConnectivityReceiver_MembersInjector(locationUtilsProvider);
  }

  @Override
  public void injectMembers(GpsConnectivityReceiver instance) {  
    // A null instance fails fast here, while injectLocationUtils has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.locationUtils = locationUtilsProvider.get();
  }

  public static void injectLocationUtils(GpsConnectivityReceiver instance, Provider<LocationUtils> locationUtilsProvider) {
    instance.locationUtils = locationUtilsProvider.get();
  }
}
