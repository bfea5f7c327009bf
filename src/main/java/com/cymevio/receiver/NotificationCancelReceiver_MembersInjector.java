/*
 * Sets the tracker field of a NotificationCancelReceiver from a Provider, through injectMembers or
 * the static injectTracker. It can assign the protected field because it shares the package.
 */
package com.cymevio.receiver;

import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationCancelReceiver_MembersInjector implements MembersInjector<NotificationCancelReceiver> {
  private final Provider<CymeVioTracker> trackerProvider;

  public NotificationCancelReceiver_MembersInjector(Provider<CymeVioTracker> trackerProvider) {  
    // Only checked when Java assertions are enabled.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<NotificationCancelReceiver> create(Provider<CymeVioTracker> trackerProvider) {  
      return new NotificationCancelReceiver_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(NotificationCancelReceiver instance) {  
    // A null instance throws here, while injectTracker does no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.get();
  }

  public static void injectTracker(NotificationCancelReceiver instance, Provider<CymeVioTracker> trackerProvider) {
    instance.tracker = trackerProvider.get();
  }
}
