/*
 * Exposes CymevioModule.getNetworkConnectivityReceiver as a Dagger Factory of
 * InternetConnectivityReceiver, with no other bindings needed.
 */
package com.cymevio.ui.framework;

import com.cymevio.receiver.InternetConnectivityReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CymevioModule_GetNetworkConnectivityReceiverFactory
    implements Factory<InternetConnectivityReceiver> {
  private final CymevioModule module;

  public CymevioModule_GetNetworkConnectivityReceiverFactory(CymevioModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public InternetConnectivityReceiver get() {
    // Every get returns whatever the module hands back this time; a null is rejected with a
    // NullPointerException bearing the message below.
    return Preconditions.checkNotNull(
        module.getNetworkConnectivityReceiver(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InternetConnectivityReceiver> create(CymevioModule module) {
    return new CymevioModule_GetNetworkConnectivityReceiverFactory(module);
  }
}
