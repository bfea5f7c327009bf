/*
 * Fills the context, tracker and bus that NationalTrainAtoBResultActivity inherits from
 * CymevioActivityBase, asking the matching Provider for each on every injection.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NationalTrainAtoBResultActivity_MembersInjector
    implements MembersInjector<NationalTrainAtoBResultActivity> {
  /**
   * Providers rather than values are stored, so each injection may receive whatever the provider
   * returns at that time.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  private final Provider<Bus> busProvider;

  public NationalTrainAtoBResultActivity_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider) {
    // Null checks apply only when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  /**
   * Static factory equal to calling the constructor with the same three providers.
   */
  public static MembersInjector<NationalTrainAtoBResultActivity> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider) {
    return new NationalTrainAtoBResultActivity_MembersInjector(
        contextProvider, trackerProvider, busProvider);
  }

  @Override
  public void injectMembers(NationalTrainAtoBResultActivity instance) {
    // A null target fails here before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class's static helpers set the inherited fields, since this activity adds no
    // injected field of its own.
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
  }
}
