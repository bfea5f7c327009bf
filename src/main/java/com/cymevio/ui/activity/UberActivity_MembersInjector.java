/*
 * Dagger members injector for UberActivity: it fills context, tracker and bus through the base
 * class's injector and then sets the activity's service field. Each call to injectMembers asks
 * every provider for a value again.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.service.impl.UberService;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UberActivity_MembersInjector implements MembersInjector<UberActivity> {
  private final Provider<Context> contextProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  private final Provider<Bus> busProvider;

  private final Provider<UberService> uberServiceProvider;

  public UberActivity_MembersInjector(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider, Provider<UberService> uberServiceProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider surfaces when
    // injection is attempted.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert uberServiceProvider != null;
    this.uberServiceProvider = uberServiceProvider;
  }

  public static MembersInjector<UberActivity> create(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider, Provider<UberService> uberServiceProvider) {
    return new UberActivity_MembersInjector(contextProvider, trackerProvider, busProvider, uberServiceProvider);
  }

  @Override
  public void injectMembers(UberActivity instance) {
    if (instance == null) {
      // A null activity is rejected before any provider is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class fields are filled first, then uberService.
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
    instance.uberService = uberServiceProvider.get();
  }

  /**
   * Sets only the service field from its provider, without touching the base class fields.
   */
  public static void injectUberService(UberActivity instance, Provider<UberService> uberServiceProvider) {
    instance.uberService = uberServiceProvider.get();
  }
}
