/*
 * Builds the LocationUtils binding by handing CymevioModule.getLocationUtils a Context drawn from
 * the injected Context provider on each request.
 */
package com.cymevio.ui.framework;

import android.content.Context;

import com.cymevio.util.LocationUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CymevioModule_GetLocationUtilsFactory implements Factory<LocationUtils> {
  private final CymevioModule module;
  private final Provider<Context> contextProvider;

  public CymevioModule_GetLocationUtilsFactory(
      CymevioModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    // Both asserts run only with assertions enabled, so in normal runs a null argument shows up
    // only later, as a NullPointerException in get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationUtils get() {
    // No result is cached: two get calls mean two module calls.
    return Preconditions.checkNotNull(
        module.getLocationUtils(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationUtils> create(
      CymevioModule module, Provider<Context> contextProvider) {
    return new CymevioModule_GetLocationUtilsFactory(module, contextProvider);
  }
}
