/*
 * Makes the UserDataService binding: get takes a Retrofit.Builder from its provider, hands it to
 * CymevioModule.provideUserDataService and returns the service.
 */
package com.cymevio.ui.framework;

import com.cymevio.service.impl.UserDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CymevioModule_ProvideUserDataServiceFactory implements Factory<UserDataService> {
  private final CymevioModule module;
  private final Provider<Retrofit.Builder> builderProvider;

  public CymevioModule_ProvideUserDataServiceFactory(
      CymevioModule module, Provider<Retrofit.Builder> builderProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public UserDataService get() {
    // The builder is drawn before the module call on every get; a null service is turned into a
    // NullPointerException carrying the message below instead of being injected.
    return Preconditions.checkNotNull(
        module.provideUserDataService(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserDataService> create(
      CymevioModule module, Provider<Retrofit.Builder> builderProvider) {
    return new CymevioModule_ProvideUserDataServiceFactory(module, builderProvider);
  }
}
