/*
 * Fills the adapter's bus field by calling the Bus provider once per injection.
 */
package com.cymevio.ui.adapter;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimetableResultDetailAdapter_MembersInjector implements MembersInjector<TimetableResultDetailAdapter> {
  private final Provider<Bus> busProvider;

  public TimetableResultDetailAdapter_MembersInjector(Provider<Bus> busProvider) {  
    // The assert only runs when assertions are enabled in the JVM.
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<TimetableResultDetailAdapter> create(Provider<Bus> busProvider) {  
      return new TimetableResultDetailAdapter_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(TimetableResultDetailAdapter instance) {  
    // A null instance is rejected with a NullPointerException here, whereas injectBus below has no
    // such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  public static void injectBus(TimetableResultDetailAdapter instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
