/*
 * Fetches this app's PackageInfo via AndroidModule.providePackageInfo on every get(), so each
 * request repeats the package lookup.
 */
package com.cymevio.ui.framework;

import android.content.pm.PackageInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvidePackageInfoFactory
    implements Factory<PackageInfo> {
  private final AndroidModule module;

  public AndroidModule_ProvidePackageInfoFactory(AndroidModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PackageInfo get() {
    // The module already converts a failed lookup into a RuntimeException, so this check only
    // catches a null returned without any exception.
    return Preconditions.checkNotNull(
        module.providePackageInfo(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PackageInfo> create(AndroidModule module) {
    return new AndroidModule_ProvidePackageInfoFactory(module);
  }
}
