/*
 * Fills the bus field of a NotificationAdapter from a Provider, either through the MembersInjector
 * interface or through the static injectBus helper.
 */
package com.cymevio.ui.adapter;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationAdapter_MembersInjector implements MembersInjector<NotificationAdapter> {
  private final Provider<Bus> busProvider;

  public NotificationAdapter_MembersInjector(Provider<Bus> busProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<NotificationAdapter> create(Provider<Bus> busProvider) {  
      return new NotificationAdapter_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(NotificationAdapter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Takes a new value from the provider on each injection. Whether that is the same Bus every
    // time depends on how the provider is bound.
    instance.bus = busProvider.get();
  }

  public static void injectBus(NotificationAdapter instance, Provider<Bus> busProvider) {  
    instance.bus = busProvider.get();
  }
}
