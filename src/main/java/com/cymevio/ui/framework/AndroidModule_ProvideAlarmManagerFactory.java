/*
 * Produces AlarmManager objects by handing a Context from contextProvider to
 * AndroidModule.provideAlarmManager on every get(), with no caching between calls.
 */
package com.cymevio.ui.framework;

import android.app.AlarmManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideAlarmManagerFactory implements Factory<AlarmManager> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideAlarmManagerFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    // These asserts only run when assertions are enabled; otherwise a null argument is stored and
    // fails later, inside get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmManager get() {
    // A null from the module, such as getSystemService returning nothing for the alarm service,
    // becomes a NullPointerException with this message rather than a null result.
    return Preconditions.checkNotNull(
        module.provideAlarmManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor, but returns the object typed as Factory.
   */
  public static Factory<AlarmManager> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule_ProvideAlarmManagerFactory(module, contextProvider);
  }
}
