/*
 * Exposes CymevioModule.getGpsNetworkConnectivityReceiver as a Dagger Factory of
 * GpsConnectivityReceiver; the constructor and create only store the module, and all work happens
 * in get.
 */
package com.cymevio.ui.framework;

import com.cymevio.receiver.GpsConnectivityReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CymevioModule_GetGpsNetworkConnectivityReceiverFactory
    implements Factory<GpsConnectivityReceiver> {
  private final CymevioModule module;

  public CymevioModule_GetGpsNetworkConnectivityReceiverFactory(CymevioModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GpsConnectivityReceiver get() {
    // Each call asks the module again and turns a null receiver into a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        module.getGpsNetworkConnectivityReceiver(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GpsConnectivityReceiver> create(CymevioModule module) {
    return new CymevioModule_GetGpsNetworkConnectivityReceiverFactory(module);
  }
}
