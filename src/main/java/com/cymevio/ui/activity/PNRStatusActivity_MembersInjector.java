/*
 * Fills the injected fields of PNRStatusActivity from four providers. The base-class fields
 * (context, tracker, event bus) are set through the base class's injector helpers, then the
 * service field is set directly from its provider. The providers are kept, not their values, so
 * each injectMembers call asks them again.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PNRStatusActivity_MembersInjector  implements MembersInjector<PNRStatusActivity> {
  private final Provider<Context> contextProvider;
  private final Provider<CymeVioTracker> trackerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<CymevioService> pnrServiceProvider;

  public PNRStatusActivity_MembersInjector(Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider,
      Provider<CymevioService> pnrServiceProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails only when first used.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert pnrServiceProvider != null;
    this.pnrServiceProvider = pnrServiceProvider;
  }

  public static MembersInjector<PNRStatusActivity> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<CymevioService> pnrServiceProvider) {
    return new PNRStatusActivity_MembersInjector(contextProvider, trackerProvider, busProvider, pnrServiceProvider);
  }

  @Override
  public void injectMembers(PNRStatusActivity instance) {
    // A null activity is rejected up front with a message, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled first, then the field this activity declares.
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
    instance.pnrService = pnrServiceProvider.get();
  }

  /**
   * Sets only the service field and leaves the base-class fields untouched.
   */
  public static void injectPnrService(PNRStatusActivity instance, Provider<CymevioService> pnrServiceProvider) {
    instance.pnrService = pnrServiceProvider.get();
  }
}
