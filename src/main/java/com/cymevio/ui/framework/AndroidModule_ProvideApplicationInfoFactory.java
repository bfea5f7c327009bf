/*
 * Yields the app's ApplicationInfo by passing the Context from contextProvider into
 * AndroidModule.provideApplicationInfo each time get() is called, keeping nothing between calls.
 */
package com.cymevio.ui.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideApplicationInfoFactory
    implements Factory<ApplicationInfo> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideApplicationInfoFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    // Checked only with assertions on, so in a normal run a null module is accepted here and
    // throws on the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApplicationInfo get() {
    // Resolves the Context first, then calls the module; a null ApplicationInfo is turned into a
    // NullPointerException that carries this message.
    return Preconditions.checkNotNull(
        module.provideApplicationInfo(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor.
   */
  public static Factory<ApplicationInfo> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule_ProvideApplicationInfoFactory(module, contextProvider);
  }
}
