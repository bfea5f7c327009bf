/*
 * Fills the three @Inject fields of a RegistrationService from Dagger providers, either all
 * together through injectMembers or one at a time through the static helpers.
 */
package com.cymevio.service.impl;

import android.content.Context;

import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationService_MembersInjector implements MembersInjector<RegistrationService> {
  private final Provider<Context> contextProvider;

  private final Provider<CymevioService> deviceRegistrationServiceProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  public RegistrationService_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CymevioService> deviceRegistrationServiceProvider,
      Provider<CymeVioTracker> trackerProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null provider fails later,
    // with a NullPointerException when injectMembers calls get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert deviceRegistrationServiceProvider != null;
    this.deviceRegistrationServiceProvider = deviceRegistrationServiceProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Static factory that simply forwards the three providers to the constructor.
   */
  public static MembersInjector<RegistrationService> create(
      Provider<Context> contextProvider,
      Provider<CymevioService> deviceRegistrationServiceProvider,
      Provider<CymeVioTracker> trackerProvider) {  
    return new RegistrationService_MembersInjector(
        contextProvider, deviceRegistrationServiceProvider, trackerProvider);
  }

  /**
   * Calls get() on each provider for every instance injected; whether the same object is returned
   * each time is up to the provider.
   */
  @Override
  public void injectMembers(RegistrationService instance) {  
    // Rejects a null target up front with a clear message instead of failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.deviceRegistrationService = deviceRegistrationServiceProvider.get();
    instance.tracker = trackerProvider.get();
  }

  /**
   * Sets only the context field; unlike injectMembers, these helpers do not check instance for
   * null.
   */
  public static void injectContext(RegistrationService instance, Provider<Context> contextProvider) {  
    instance.context = contextProvider.get();
  }

  public static void injectDeviceRegistrationService(
      RegistrationService instance, Provider<CymevioService> deviceRegistrationServiceProvider) {  
    instance.deviceRegistrationService = deviceRegistrationServiceProvider.get();
  }

  public static void injectTracker(
      RegistrationService instance, Provider<CymeVioTracker> trackerProvider) {  
    instance.tracker = trackerProvider.get();
  }
}
