/*
 * Fills a NationalTrainAtoBActvitiy's context, tracker and bus by passing each to a static helper
 * of CymevioActivityBase_MembersInjector together with its Provider. The providers are fixed at
 * construction, and each injectMembers call asks them again.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills only the fields NationalTrainAtoBActvitiy inherits from CymevioActivityBase. The
 * activity declares no injected fields of its own.
 */
public final class NationalTrainAtoBActvitiy_MembersInjector
    implements MembersInjector<NationalTrainAtoBActvitiy> {
  private final Provider<Context> contextProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  private final Provider<Bus> busProvider;

  public NationalTrainAtoBActvitiy_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider) {
    // assert checks only run with assertions enabled; otherwise a null provider goes unnoticed
    // until injection uses it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  /**
   * Factory form of the constructor, with the same argument order.
   */
  public static MembersInjector<NationalTrainAtoBActvitiy> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider) {
    return new NationalTrainAtoBActvitiy_MembersInjector(
        contextProvider, trackerProvider, busProvider);
  }

  @Override
  public void injectMembers(NationalTrainAtoBActvitiy instance) {
    // A null instance fails with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All three fields belong to the base class, so this class reuses the base class's helpers
    // instead of setting fields itself.
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
  }
}
