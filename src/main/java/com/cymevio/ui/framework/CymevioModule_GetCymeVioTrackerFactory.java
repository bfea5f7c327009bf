/*
 * Exposes CymevioModule.getCymeVioTracker as a Dagger Factory; get calls the module each time and
 * caches nothing itself.
 */
package com.cymevio.ui.framework;

import com.cymevio.util.CymeVioTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CymevioModule_GetCymeVioTrackerFactory implements Factory<CymeVioTracker> {
  private final CymevioModule module;

  public CymevioModule_GetCymeVioTrackerFactory(CymevioModule module) {
    // The assert is checked only when assertions are enabled; otherwise a null module surfaces
    // later as a NullPointerException in get.
    assert module != null;
    this.module = module;
  }

  @Override
  public CymeVioTracker get() {
    return Preconditions.checkNotNull(
        module.getCymeVioTracker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CymeVioTracker> create(CymevioModule module) {
    return new CymevioModule_GetCymeVioTrackerFactory(module);
  }
}
