/*
 * Makes the CymevioService binding from a Retrofit.Builder: get fetches a builder from its
 * provider, passes it to CymevioModule.provideCymevioService and rejects a null service. The
 * builder binding must therefore be resolvable before this one.
 */
package com.cymevio.ui.framework;

import com.cymevio.service.impl.CymevioService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CymevioModule_ProvideCymevioServiceFactory implements Factory<CymevioService> {
  private final CymevioModule module;
  private final Provider<Retrofit.Builder> builderProvider;

  public CymevioModule_ProvideCymevioServiceFactory(
      CymevioModule module, Provider<Retrofit.Builder> builderProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public CymevioService get() {
    // A builder is drawn per call, so whether services share one builder instance is decided by
    // the builder provider.
    return Preconditions.checkNotNull(
        module.provideCymevioService(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CymevioService> create(
      CymevioModule module, Provider<Retrofit.Builder> builderProvider) {
    return new CymevioModule_ProvideCymevioServiceFactory(module, builderProvider);
  }
}
