/*
 * Hands out the app Context's ClassLoader by calling AndroidModule.provideClassLoader with a fresh
 * contextProvider.get() on every request, with no stored result.
 */
package com.cymevio.ui.framework;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideClassLoaderFactory
    implements Factory<ClassLoader> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideClassLoaderFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    // An assert guards nothing unless assertions are switched on, so null arguments can slip
    // through to get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClassLoader get() {
    // If context.getClassLoader() yields null, callers get a NullPointerException with this
    // message instead of a null loader.
    return Preconditions.checkNotNull(
        module.provideClassLoader(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor.
   */
  public static Factory<ClassLoader> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule_ProvideClassLoaderFactory(module, contextProvider);
  }
}
