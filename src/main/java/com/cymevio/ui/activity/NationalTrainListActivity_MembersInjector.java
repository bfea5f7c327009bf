/*
 * Fills a NationalTrainListActivity in two steps. First its three inherited fields go through
 * CymevioActivityBase_MembersInjector. Then its own nationalTrainService field is set directly
 * from a fourth Provider. The static injectNationalTrainService sets only that one field and needs
 * no injector instance.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NationalTrainListActivity_MembersInjector
    implements MembersInjector<NationalTrainListActivity> {
  private final Provider<Context> contextProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  private final Provider<Bus> busProvider;

  /**
   * Provider for the only field the activity declares itself; it is asked once per injection.
   */
  private final Provider<CymevioService> nationalTrainServiceProvider;

  public NationalTrainListActivity_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<CymevioService> nationalTrainServiceProvider) {
    // These asserts run only with assertions enabled, so without them a null provider surfaces
    // only when injection calls it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert nationalTrainServiceProvider != null;
    this.nationalTrainServiceProvider = nationalTrainServiceProvider;
  }

  public static MembersInjector<NationalTrainListActivity> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<CymevioService> nationalTrainServiceProvider) {
    // Static factory matching the constructor's four-argument order.
    return new NationalTrainListActivity_MembersInjector(
        contextProvider, trackerProvider, busProvider, nationalTrainServiceProvider);
  }

  @Override
  public void injectMembers(NationalTrainListActivity instance) {
    if (instance == null) {
      // A null target throws before any provider is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
    // Set after the inherited fields and assigned directly, so nationalTrainService must not be
    // private to this package's view.
    instance.nationalTrainService = nationalTrainServiceProvider.get();
  }

  /**
   * Lets the single service field be filled on its own; taking a Provider means the service is
   * requested at call time.
   */
  public static void injectNationalTrainService(
      NationalTrainListActivity instance,
      Provider<CymevioService> nationalTrainServiceProvider) {
    instance.nationalTrainService = nationalTrainServiceProvider.get();
  }
}
