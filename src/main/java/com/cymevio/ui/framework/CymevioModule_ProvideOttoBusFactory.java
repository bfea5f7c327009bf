/*
 * Exposes CymevioModule.provideOttoBus as a Dagger Factory of the Otto Bus.
 */
package com.cymevio.ui.framework;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CymevioModule_ProvideOttoBusFactory implements Factory<Bus> {
  private final CymevioModule module;

  public CymevioModule_ProvideOttoBusFactory(CymevioModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Bus get() {
    // Nothing is cached here, so each get returns whatever the module gives; a null bus throws a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideOttoBus(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Bus> create(CymevioModule module) {
    return new CymevioModule_ProvideOttoBusFactory(module);
  }
}
