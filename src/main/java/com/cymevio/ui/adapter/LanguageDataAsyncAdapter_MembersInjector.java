/*
 * Sets the tracker field of a language download task from a provider, either through injectMembers
 * on an instance or through the static injectTracker helper.
 */
package com.cymevio.ui.adapter;

import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanguageDataAsyncAdapter_MembersInjector implements MembersInjector<LanguageDataAsyncAdapter> {
  private final Provider<CymeVioTracker> trackerProvider;

  public LanguageDataAsyncAdapter_MembersInjector(Provider<CymeVioTracker> trackerProvider) {
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<LanguageDataAsyncAdapter> create(
      Provider<CymeVioTracker> trackerProvider) {
    return new LanguageDataAsyncAdapter_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(LanguageDataAsyncAdapter instance) {
    if (instance == null) {
      // A null target fails at once with an exception instead of being skipped.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.get();
  }

  public static void injectTracker(
      LanguageDataAsyncAdapter instance, Provider<CymeVioTracker> trackerProvider) {
    // Unlike injectMembers, this static path does no null check on the instance.
    instance.tracker = trackerProvider.get();
  }
}
