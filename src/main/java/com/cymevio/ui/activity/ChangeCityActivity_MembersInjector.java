/*
 * Sets ChangeCityActivity's injected members from three providers: context, tracker and bus. All
 * three go through CymevioActivityBase_MembersInjector's static helpers, so they are set the
 * same way as for other activities built on that base.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class ChangeCityActivity_MembersInjector implements MembersInjector<ChangeCityActivity> {
  private final Provider<Context> contextProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  private final Provider<Bus> busProvider;

  public ChangeCityActivity_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider) {
    // Java asserts are checked only when assertions are enabled, so a null provider may pass
    // through here.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  /**
   * Static factory that is equivalent to calling the constructor with the same three providers.
   */
  public static MembersInjector<ChangeCityActivity> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider) {
    return new ChangeCityActivity_MembersInjector(contextProvider, trackerProvider, busProvider);
  }

  @Override
  public void injectMembers(ChangeCityActivity instance) {
    // Rejects a null target before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls each provider once per injection, in the order context, tracker, bus.
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
  }
}
