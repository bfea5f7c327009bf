/*
 * Builds the TimetableDB binding from CymevioModule.getLocalDb, feeding it the Context obtained
 * from another Provider, so the database binding depends on the Context binding being available.
 */
package com.cymevio.ui.framework;

import android.content.Context;

import com.cymevio.database.TimetableDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CymevioModule_GetLocalDbFactory implements Factory<TimetableDB> {
  private final CymevioModule module;
  private final Provider<Context> contextProvider;

  public CymevioModule_GetLocalDbFactory(CymevioModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TimetableDB get() {
    // The Context provider is read on every get, before the module call; a null database from the
    // module ends in a NullPointerException.
    return Preconditions.checkNotNull(
        module.getLocalDb(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TimetableDB> create(
      CymevioModule module, Provider<Context> contextProvider) {
    return new CymevioModule_GetLocalDbFactory(module, contextProvider);
  }
}
