/*
 * Fills the injected members of NationalTrainStatusActivity from four providers. The context,
 * tracker and bus belong to CymevioActivityBase and are set through its own injector. The service
 * field is assigned directly, and injectCymevioService lets that single field be set on its own.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NationalTrainStatusActivity_MembersInjector
    implements MembersInjector<NationalTrainStatusActivity> {
  private final Provider<Context> contextProvider;
  private final Provider<CymeVioTracker> trackerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<CymevioService> cymevioServiceProvider;

  public NationalTrainStatusActivity_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<CymevioService> cymevioServiceProvider) {
    // Java checks these only when assertions are enabled; otherwise a null provider fails later,
    // in injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert cymevioServiceProvider != null;
    this.cymevioServiceProvider = cymevioServiceProvider;
  }

  public static MembersInjector<NationalTrainStatusActivity> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<CymevioService> cymevioServiceProvider) {
    return new NationalTrainStatusActivity_MembersInjector(
        contextProvider, trackerProvider, busProvider, cymevioServiceProvider);
  }

  @Override
  public void injectMembers(NationalTrainStatusActivity instance) {
    // A null activity is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled first, then the subclass field. Each provider's get is called
    // once per injection.
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
    instance.cymevioService = cymevioServiceProvider.get();
  }

  /**
   * Sets only cymevioService and leaves the base-class fields untouched.
   */
  public static void injectCymevioService(
      NationalTrainStatusActivity instance,
      Provider<CymevioService> cymevioServiceProvider) {
    instance.cymevioService = cymevioServiceProvider.get();
  }
}
