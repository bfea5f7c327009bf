/*
 * Fills the injected members of NationalTrainStopListActivity from four providers. The context,
 * tracker and bus belong to CymevioActivityBase and go through that class's injector. The
 * CymevioService value is stored in the activity's nationalStopService field. The static helper
 * sets that single field separately.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NationalTrainStopListActivity_MembersInjector
    implements MembersInjector<NationalTrainStopListActivity> {
  private final Provider<Context> contextProvider;
  private final Provider<CymeVioTracker> trackerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<CymevioService> nationalStopServiceProvider;

  public NationalTrainStopListActivity_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<CymevioService> nationalStopServiceProvider) {
    // These null checks run only when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert nationalStopServiceProvider != null;
    this.nationalStopServiceProvider = nationalStopServiceProvider;
  }

  public static MembersInjector<NationalTrainStopListActivity> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<CymevioService> nationalStopServiceProvider) {
    return new NationalTrainStopListActivity_MembersInjector(
        contextProvider, trackerProvider, busProvider, nationalStopServiceProvider);
  }

  @Override
  public void injectMembers(NationalTrainStopListActivity instance) {
    // A null activity is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class members are injected before the subclass's service field, and each provider
    // is asked once.
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
    instance.nationalStopService = nationalStopServiceProvider.get();
  }

  /**
   * Assigns only nationalStopService, leaving the context, tracker and bus as they are.
   */
  public static void injectNationalStopService(
      NationalTrainStopListActivity instance,
      Provider<CymevioService> nationalStopServiceProvider) {
    instance.nationalStopService = nationalStopServiceProvider.get();
  }
}
