/*
 * Fills the injected fields of AtoBResultFragment from five providers. The constructor, or create,
 * only stores the providers. injectMembers calls get() on each provider at injection time, so
 * every injection receives whatever its provider returns at that moment. The static inject methods
 * each set one fragment field by themselves, for use outside injectMembers.
 */
package com.cymevio.ui.fragment;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.ui.framework.CymevioFragmentBase_MembersInjector;
import com.cymevio.util.LocationUtils;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the fragment's injected fields: the three base-class fields first, then locationUtils and
 * cymevioService.
 */
public final class AtoBResultFragment_MembersInjector implements MembersInjector<AtoBResultFragment> {
  private final Provider<Context> contextProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  private final Provider<Bus> busProvider;

  private final Provider<LocationUtils> locationUtilsProvider;

  private final Provider<CymevioService> cymevioServiceProvider;

  public AtoBResultFragment_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<LocationUtils> locationUtilsProvider,
      Provider<CymevioService> cymevioServiceProvider) {  assert contextProvider != null;
    // These asserts run only when Java assertions are enabled. Otherwise a null provider is stored
    // without complaint and fails later, at its first get().
    this.contextProvider = contextProvider;  assert trackerProvider != null;
    this.trackerProvider = trackerProvider;  assert busProvider != null;
    this.busProvider = busProvider;  assert locationUtilsProvider != null;
    this.locationUtilsProvider = locationUtilsProvider;  assert cymevioServiceProvider != null;
    this.cymevioServiceProvider = cymevioServiceProvider;
  }

  public static MembersInjector<AtoBResultFragment> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<LocationUtils> locationUtilsProvider,
      Provider<CymevioService> cymevioServiceProvider) {
    return new AtoBResultFragment_MembersInjector(contextProvider, trackerProvider, busProvider, locationUtilsProvider, cymevioServiceProvider);
  }

  @Override
  public void injectMembers(AtoBResultFragment instance) {
    // A null fragment fails at once with a clear message, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class fields are set through the base injector's static helpers, so the base
    // class's injection logic lives in one place.
    CymevioFragmentBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioFragmentBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioFragmentBase_MembersInjector.injectBus(instance, busProvider);
    // The fragment's own fields are set directly, which works because they are not private.
    instance.locationUtils = locationUtilsProvider.get();
    instance.cymevioService = cymevioServiceProvider.get();
  }

  public static void injectLocationUtils(AtoBResultFragment instance, Provider<LocationUtils> locationUtilsProvider) {
    instance.locationUtils = locationUtilsProvider.get();
  }

  public static void injectCymevioService(AtoBResultFragment instance, Provider<CymevioService> cymevioServiceProvider) {
    instance.cymevioService = cymevioServiceProvider.get();
  }
}
