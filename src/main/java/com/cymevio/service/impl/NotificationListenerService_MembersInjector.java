/*
 * Fills the tracker, context and bus fields of a NotificationListenerService from three Dagger
 * providers. injectMembers sets all three in one call, while the static inject methods each set
 * one field from a provider passed in by the caller. Each value comes from get() at the moment of
 * injection, not when this injector is built.
 */
package com.cymevio.service.impl;

import android.content.Context;

import com.cymevio.util.CymeVioTracker;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationListenerService_MembersInjector implements MembersInjector<NotificationListenerService> {
  private final Provider<CymeVioTracker> trackerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Bus> busProvider;

  public NotificationListenerService_MembersInjector(
      Provider<CymeVioTracker> trackerProvider,
      Provider<Context> contextProvider,
      Provider<Bus> busProvider) {  
    // Java asserts run only when enabled, so with them off a null provider is stored and fails
    // later at its first get().
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<NotificationListenerService> create(
      Provider<CymeVioTracker> trackerProvider,
      Provider<Context> contextProvider,
      Provider<Bus> busProvider) {  
    return new NotificationListenerService_MembersInjector(
        trackerProvider, contextProvider, busProvider);
  }

  @Override
  public void injectMembers(NotificationListenerService instance) {  
    // A null service is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.get();
    instance.context = contextProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * Unlike injectMembers, these static setters do not check the instance, so a null service throws
   * only when its field is assigned.
   */
  public static void injectTracker(
      NotificationListenerService instance, Provider<CymeVioTracker> trackerProvider) {  
    instance.tracker = trackerProvider.get();
  }

  public static void injectContext(
      NotificationListenerService instance, Provider<Context> contextProvider) {  
    instance.context = contextProvider.get();
  }

  public static void injectBus(NotificationListenerService instance, Provider<Bus> busProvider) {  
    instance.bus = busProvider.get();
  }
}
