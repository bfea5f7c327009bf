/*
 * Obtains the InputMethodManager through AndroidModule.provideInputMethodManager on each get(),
 * using the module's stored application rather than an injected Context.
 */
package com.cymevio.ui.framework;

import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideInputMethodManagerFactory
    implements Factory<InputMethodManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideInputMethodManagerFactory(AndroidModule module) {
    // Without assertions enabled, a null module is kept and fails at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public InputMethodManager get() {
    // A null from getSystemService for the input method service turns into a NullPointerException
    // here.
    return Preconditions.checkNotNull(
        module.provideInputMethodManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InputMethodManager> create(AndroidModule module) {
    return new AndroidModule_ProvideInputMethodManagerFactory(module);
  }
}
