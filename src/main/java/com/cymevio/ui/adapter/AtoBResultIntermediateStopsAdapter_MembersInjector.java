/*
 * Supplies the adapter's bus field. injectMembers and the static injectBus each fetch one Bus from
 * the provider and assign it, and create wraps a provider in a new injector. Whether get returns a
 * shared or a fresh Bus depends on the provider.
 */
package com.cymevio.ui.adapter;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AtoBResultIntermediateStopsAdapter_MembersInjector
    implements MembersInjector<AtoBResultIntermediateStopsAdapter> {
  private final Provider<Bus> busProvider;

  public AtoBResultIntermediateStopsAdapter_MembersInjector(Provider<Bus> busProvider) {
    // The assert is checked only when the JVM runs with assertions enabled.
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<AtoBResultIntermediateStopsAdapter> create(
      Provider<Bus> busProvider) {
    return new AtoBResultIntermediateStopsAdapter_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(AtoBResultIntermediateStopsAdapter instance) {
    if (instance == null) {
      // A null adapter is rejected here before the provider is asked for a Bus.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  public static void injectBus(
      AtoBResultIntermediateStopsAdapter instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
