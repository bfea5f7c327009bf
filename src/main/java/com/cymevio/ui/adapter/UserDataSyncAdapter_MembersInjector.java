/*
 * Fills the userDataService and tracker fields of a UserDataSyncAdapter from two providers.
 * injectMembers sets both fields, taking a new get() result from each provider on every call. The
 * static helpers each set a single field from a provider passed in.
 */
package com.cymevio.ui.adapter;

import com.cymevio.service.impl.UserDataService;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDataSyncAdapter_MembersInjector implements MembersInjector<UserDataSyncAdapter> {
  private final Provider<UserDataService> userDataServiceProvider;
  private final Provider<CymeVioTracker> trackerProvider;

  public UserDataSyncAdapter_MembersInjector(Provider<UserDataService> userDataServiceProvider, Provider<CymeVioTracker> trackerProvider) {  
    // These asserts check for null providers only when assertions are enabled. Otherwise a null
    // provider is stored and fails at the first injection.
    assert userDataServiceProvider != null;
    this.userDataServiceProvider = userDataServiceProvider;  
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;  
  }

  public static MembersInjector<UserDataSyncAdapter> create(Provider<UserDataService> userDataServiceProvider, Provider<CymeVioTracker> trackerProvider) {  
      return new UserDataSyncAdapter_MembersInjector(userDataServiceProvider, trackerProvider);
  }

  @Override
  public void injectMembers(UserDataSyncAdapter instance) {  
    // A null target is refused with NullPointerException before any provider is touched.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    instance.userDataService = userDataServiceProvider.get();
    instance.tracker = trackerProvider.get();
  }

  public static void injectUserDataService(UserDataSyncAdapter instance, Provider<UserDataService> userDataServiceProvider) {
    instance.userDataService = userDataServiceProvider.get();
  }

  public static void injectTracker(UserDataSyncAdapter instance, Provider<CymeVioTracker> trackerProvider) {
    instance.tracker = trackerProvider.get();
  }
}
