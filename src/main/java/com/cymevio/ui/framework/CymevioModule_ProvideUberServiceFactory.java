/*
 * Makes the UberService binding: each get draws a Retrofit.Builder from its provider and passes it
 * to CymevioModule.provideUberService.
 */
package com.cymevio.ui.framework;

import com.cymevio.service.impl.UberService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CymevioModule_ProvideUberServiceFactory implements Factory<UberService> {
  private final CymevioModule module;
  private final Provider<Retrofit.Builder> builderProvider;

  public CymevioModule_ProvideUberServiceFactory(
      CymevioModule module, Provider<Retrofit.Builder> builderProvider) {
    assert module != null;
    this.module = module;
    // The asserts only run with assertions enabled; a null provider would otherwise fail later in
    // get.
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public UberService get() {
    // With no caching here, two get calls draw two builders and make two module calls; a null
    // service ends in a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideUberService(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UberService> create(
      CymevioModule module, Provider<Retrofit.Builder> builderProvider) {
    return new CymevioModule_ProvideUberServiceFactory(module, builderProvider);
  }
}
