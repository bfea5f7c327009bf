/*
 * Assigns the tracker field of a UserDataDB from a provider, either through injectMembers or the
 * static injectTracker, taking a new get() from the provider on each call.
 */
package com.cymevio.database;

import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDataDB_MembersInjector implements MembersInjector<UserDataDB> {
  private final Provider<CymeVioTracker> trackerProvider;

  public UserDataDB_MembersInjector(Provider<CymeVioTracker> trackerProvider) {  
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<UserDataDB> create(Provider<CymeVioTracker> trackerProvider) {  
      return new UserDataDB_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(UserDataDB instance) {
    // A null instance fails here; injectTracker has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.get();
  }

  public static void injectTracker(UserDataDB instance, Provider<CymeVioTracker> trackerProvider) {
    instance.tracker = trackerProvider.get();
  }
}
