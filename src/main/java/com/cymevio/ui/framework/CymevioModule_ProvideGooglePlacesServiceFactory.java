/*
 * Makes the GooglePlacesService binding: get draws a Retrofit.Builder from the builder provider,
 * hands it to CymevioModule.provideGooglePlacesService and returns the result, failing with a
 * NullPointerException if it is null.
 */
package com.cymevio.ui.framework;

import com.cymevio.service.impl.GooglePlacesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CymevioModule_ProvideGooglePlacesServiceFactory
    implements Factory<GooglePlacesService> {
  private final CymevioModule module;
  private final Provider<Retrofit.Builder> builderProvider;

  public CymevioModule_ProvideGooglePlacesServiceFactory(
      CymevioModule module, Provider<Retrofit.Builder> builderProvider) {
    assert module != null;
    this.module = module;
    // Both provider and module are required; the asserts check that only when assertions are
    // enabled at run time.
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public GooglePlacesService get() {
    // Nothing is cached here, so each get makes a fresh module call.
    return Preconditions.checkNotNull(
        module.provideGooglePlacesService(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GooglePlacesService> create(
      CymevioModule module, Provider<Retrofit.Builder> builderProvider) {
    return new CymevioModule_ProvideGooglePlacesServiceFactory(module, builderProvider);
  }
}
