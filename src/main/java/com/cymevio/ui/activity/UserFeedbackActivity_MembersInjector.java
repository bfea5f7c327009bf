/*
 * Dagger members injector for UserFeedbackActivity: the activity has no injected fields of its
 * own, so it only passes context, tracker and bus on to the base class's injector.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserFeedbackActivity_MembersInjector implements MembersInjector<UserFeedbackActivity> {
  private final Provider<Context> contextProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  private final Provider<Bus> busProvider;

  public UserFeedbackActivity_MembersInjector(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider) {
    // These asserts run only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<UserFeedbackActivity> create(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider) {
    return new UserFeedbackActivity_MembersInjector(contextProvider, trackerProvider, busProvider);
  }

  @Override
  public void injectMembers(UserFeedbackActivity instance) {
    if (instance == null) {
      // A null activity is rejected before any provider is used.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fills context, tracker and bus, in that order, through the base class's injector.
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
  }
}
