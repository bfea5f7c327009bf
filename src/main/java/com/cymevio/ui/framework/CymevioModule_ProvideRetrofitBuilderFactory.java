/*
 * Makes the Retrofit.Builder binding: get obtains an ObjectMapper from its provider and passes it
 * to CymevioModule.provideRetrofitBuilder. Its output is of the type the four service factories
 * take through their builder providers.
 */
package com.cymevio.ui.framework;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CymevioModule_ProvideRetrofitBuilderFactory
    implements Factory<Retrofit.Builder> {
  private final CymevioModule module;
  private final Provider<ObjectMapper> objectMapperProvider;

  public CymevioModule_ProvideRetrofitBuilderFactory(
      CymevioModule module, Provider<ObjectMapper> objectMapperProvider) {
    assert module != null;
    this.module = module;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // The mapper is fetched on every call, before the module runs; a null builder from the module
    // throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideRetrofitBuilder(objectMapperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit.Builder> create(
      CymevioModule module, Provider<ObjectMapper> objectMapperProvider) {
    return new CymevioModule_ProvideRetrofitBuilderFactory(module, objectMapperProvider);
  }
}
