/*
 * Exposes CymevioModule.provideAlarmService as a Dagger Factory of LocationChangeAlarmService; the
 * static create is the usual way to obtain one.
 */
package com.cymevio.ui.framework;

import com.cymevio.service.impl.LocationChangeAlarmService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CymevioModule_ProvideAlarmServiceFactory
    implements Factory<LocationChangeAlarmService> {
  private final CymevioModule module;

  public CymevioModule_ProvideAlarmServiceFactory(CymevioModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LocationChangeAlarmService get() {
    // The module is called anew on each get, and a null result throws a NullPointerException
    // instead of being injected.
    return Preconditions.checkNotNull(
        module.provideAlarmService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationChangeAlarmService> create(CymevioModule module) {
    return new CymevioModule_ProvideAlarmServiceFactory(module);
  }
}
