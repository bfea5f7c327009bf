/*
 * Dagger members injector for the train results fragment. It holds one provider per injected
 * field; injectMembers fills the three base-class fields through the base class injector, then
 * sets nationalTrainService from its own provider. create is the static factory, and
 * injectNationalTrainService sets that one field alone.
 */
package com.cymevio.ui.fragment;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.ui.framework.CymevioFragmentBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NationalTrainAtoBResultFragment_MembersInjector
    implements MembersInjector<NationalTrainAtoBResultFragment> {
  private final Provider<Context> contextProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  private final Provider<Bus> busProvider;

  private final Provider<CymevioService> nationalTrainServiceProvider;

  public NationalTrainAtoBResultFragment_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<CymevioService> nationalTrainServiceProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is
    // accepted here and fails only at injection time.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert nationalTrainServiceProvider != null;
    this.nationalTrainServiceProvider = nationalTrainServiceProvider;
  }

  public static MembersInjector<NationalTrainAtoBResultFragment> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<CymevioService> nationalTrainServiceProvider) {
    return new NationalTrainAtoBResultFragment_MembersInjector(
        contextProvider, trackerProvider, busProvider, nationalTrainServiceProvider);
  }

  @Override
  public void injectMembers(NationalTrainAtoBResultFragment instance) {
    // Injecting into null fails at once with a clear message rather than a bare
    // NullPointerException from a field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Context, tracker and bus belong to CymevioFragmentBase and are set through its
    // injector. Each provider is read when injection runs, not when this injector is built.
    CymevioFragmentBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioFragmentBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioFragmentBase_MembersInjector.injectBus(instance, busProvider);
    // This is the fragment's own field, set after the base class fields, so the service is in
    // place before onActivityCreated uses it.
    instance.nationalTrainService = nationalTrainServiceProvider.get();
  }

  /**
   * Sets only nationalTrainService, and leaves context, tracker and bus untouched.
   */
  public static void injectNationalTrainService(
      NationalTrainAtoBResultFragment instance,
      Provider<CymevioService> nationalTrainServiceProvider) {
    instance.nationalTrainService = nationalTrainServiceProvider.get();
  }
}
