/*
 * Exposes CymevioModule.provideObjectMapper as a Dagger Factory of ObjectMapper, needing no other
 * bindings.
 */
package com.cymevio.ui.framework;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CymevioModule_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
  private final CymevioModule module;

  public CymevioModule_ProvideObjectMapperFactory(CymevioModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    // Each get asks the module again; a null mapper becomes a NullPointerException with the
    // message below rather than a later failure.
    return Preconditions.checkNotNull(
        module.provideObjectMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObjectMapper> create(CymevioModule module) {
    return new CymevioModule_ProvideObjectMapperFactory(module);
  }
}
