/*
 * Returns the default SharedPreferences by calling AndroidModule.provideDefaultSharedPreferences
 * on each get(); no Context provider is needed because that method reads the module's own
 * application.
 */
package com.cymevio.ui.framework;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideDefaultSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final AndroidModule module;

  public AndroidModule_ProvideDefaultSharedPreferencesFactory(AndroidModule module) {
    // Enforced only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    // Every call reaches the module again; keeping one instance is left to whatever holds this
    // factory, since the method is @Singleton.
    return Preconditions.checkNotNull(
        module.provideDefaultSharedPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(AndroidModule module) {
    return new AndroidModule_ProvideDefaultSharedPreferencesFactory(module);
  }
}
