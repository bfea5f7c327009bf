/*
 * Fills a PnrListActivity with the three base-class dependencies (context, tracker and event bus),
 * each taken from its stored provider through the base class's injector helpers. No field declared
 * by the subclass is set here. create and the constructor only store the providers.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PnrListActivity_MembersInjector implements MembersInjector<PnrListActivity> {
  private final Provider<Context> contextProvider;
  private final Provider<CymeVioTracker> trackerProvider;
  private final Provider<Bus> busProvider;

  public PnrListActivity_MembersInjector(Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider) {  
    // These asserts check the providers only when assertions are enabled; otherwise a null
    // provider is kept until first used.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<PnrListActivity> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider) {
    return new PnrListActivity_MembersInjector(contextProvider, trackerProvider, busProvider);
  }

  @Override
  public void injectMembers(PnrListActivity instance) {
    // A null activity is rejected with a message before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Same order as the other activity injectors: context, then tracker, then bus.
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
  }
}
