/*
 * Injects the context, tracker and bus into a TimetableResultBaseFragment by handing each of the
 * three held providers to the matching CymevioFragmentBase injector helper. The providers are
 * fixed at construction, either directly or through create. They are passed on unchanged on every
 * injectMembers call, so one injector can serve many fragment instances.
 */
package com.cymevio.ui.fragment;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.ui.framework.CymevioFragmentBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimetableResultBaseFragment_MembersInjector
    implements MembersInjector<TimetableResultBaseFragment> {
  private final Provider<Context> contextProvider;
  private final Provider<CymeVioTracker> trackerProvider;
  private final Provider<Bus> busProvider;

  public TimetableResultBaseFragment_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider) {
    // These assert checks only run when assertions are enabled on the VM; otherwise each provider
    // is stored as given.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<TimetableResultBaseFragment> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider) {
    return new TimetableResultBaseFragment_MembersInjector(
        contextProvider, trackerProvider, busProvider);
  }

  @Override
  public void injectMembers(TimetableResultBaseFragment instance) {
    // A null fragment is rejected with an exception before any helper is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    CymevioFragmentBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioFragmentBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioFragmentBase_MembersInjector.injectBus(instance, busProvider);
  }
}
