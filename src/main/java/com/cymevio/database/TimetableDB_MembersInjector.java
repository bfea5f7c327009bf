/*
 * Dagger members injector for TimetableDB. It holds a provider of the tracker and, on each
 * injection, asks the provider for a tracker and assigns it to the instance's tracker field.
 */
package com.cymevio.database;

import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimetableDB_MembersInjector implements MembersInjector<TimetableDB> {
  private final Provider<CymeVioTracker> trackerProvider;

  public TimetableDB_MembersInjector(Provider<CymeVioTracker> trackerProvider) {  
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<TimetableDB> create(Provider<CymeVioTracker> trackerProvider) {  
      return new TimetableDB_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(TimetableDB instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.get();
  }

  /**
   * A null instance fails here with a NullPointerException on the field write.
   */
  public static void injectTracker(TimetableDB instance, Provider<CymeVioTracker> trackerProvider) {
    instance.tracker = trackerProvider.get();
  }
}
