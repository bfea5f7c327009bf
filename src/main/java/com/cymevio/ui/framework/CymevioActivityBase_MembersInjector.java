/*
 * Sets the context, tracker and bus fields of a CymevioActivityBase from three providers.
 * injectMembers fills all three in one pass. The static inject methods each set a single field and
 * are called with the providers passed to them directly. Fields are assigned directly, so they
 * must not be private.
 */
package com.cymevio.ui.framework;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CymevioActivityBase_MembersInjector
    implements MembersInjector<CymevioActivityBase> {
  private final Provider<Context> contextProvider;
  private final Provider<CymeVioTracker> trackerProvider;
  private final Provider<Bus> busProvider;

  public CymevioActivityBase_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider) {
    // These non-null checks take effect only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CymevioActivityBase> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider) {
    return new CymevioActivityBase_MembersInjector(
        contextProvider, trackerProvider, busProvider);
  }

  @Override
  public void injectMembers(CymevioActivityBase instance) {
    // A null target fails at once with a clear message rather than on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() is a fresh provider call; whether the same object comes back depends on that
    // provider's scope, here @Singleton for all three.
    instance.context = contextProvider.get();
    instance.tracker = trackerProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * Sets only context, ignoring the other two fields.
   */
  public static void injectContext(
      CymevioActivityBase instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectTracker(
      CymevioActivityBase instance, Provider<CymeVioTracker> trackerProvider) {
    instance.tracker = trackerProvider.get();
  }

  public static void injectBus(
      CymevioActivityBase instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
