/*
 * Injects only the three dependencies that the detail fragment inherits from CymevioFragmentBase.
 * The constructor stores a context, tracker and bus provider, and injectMembers hands each to the
 * base-class helper for its field. The fragment declares no injected fields of its own, so no
 * further assignment follows, and a null fragment raises NullPointerException.
 */
package com.cymevio.ui.fragment;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.ui.framework.CymevioFragmentBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NationalTrainAtoBResultDetailFragment_MembersInjector
  implements MembersInjector<NationalTrainAtoBResultDetailFragment>
{
  private final Provider<Context> contextProvider;
  private final Provider<Bus> busProvider;
  private final Provider<CymeVioTracker> trackerProvider;
  
  /**
   * Parameters come in the order context, tracker, bus, not the field order, so callers of create
   * must pass them in this order. The asserts only run when assertions are enabled.
   */
  public NationalTrainAtoBResultDetailFragment_MembersInjector(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider)
  {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }
  
  public static MembersInjector<NationalTrainAtoBResultDetailFragment> create(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider)
  {
    return new NationalTrainAtoBResultDetailFragment_MembersInjector(contextProvider, trackerProvider, busProvider);
  }
  
  @Override
  public void injectMembers(NationalTrainAtoBResultDetailFragment instance)
  {
    // A null fragment fails here with a clear message before any provider is asked for a value.
    if (instance != null)
    {
      CymevioFragmentBase_MembersInjector.injectContext(instance, this.contextProvider);
      CymevioFragmentBase_MembersInjector.injectTracker(instance, this.trackerProvider);
      CymevioFragmentBase_MembersInjector.injectBus(instance, this.busProvider);
      return;
    }
    throw new NullPointerException("Cannot inject members into a null reference");
  }
}
