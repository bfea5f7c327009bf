/*
 * Fills the tracker and bus fields of a PrivateModeViewHolder from two Providers. create, or the
 * constructor, stores the providers. injectMembers then asks each provider for a value on every
 * call. The two static helpers set one field each and skip the null check on instance.
 */
package com.cymevio.ui.adapter;

import com.squareup.otto.Bus;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AtoBResultAdapter$PrivateModeViewHolder_MembersInjector implements MembersInjector<AtoBResultAdapter.PrivateModeViewHolder> {
  private final Provider<CymeVioTracker> trackerProvider;
  private final Provider<Bus> busProvider;

  public AtoBResultAdapter$PrivateModeViewHolder_MembersInjector(Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later at get().
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;  
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<AtoBResultAdapter.PrivateModeViewHolder> create(Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider) {  
      return new AtoBResultAdapter$PrivateModeViewHolder_MembersInjector(trackerProvider, busProvider);
  }

  @Override
  public void injectMembers(AtoBResultAdapter.PrivateModeViewHolder instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields must be set before the holder registers itself with the bus, as its constructor
    // does right after injection.
    instance.tracker = trackerProvider.get();
    instance.bus = busProvider.get();
  }

  public static void injectTracker(AtoBResultAdapter.PrivateModeViewHolder instance, Provider<CymeVioTracker> trackerProvider) {
    instance.tracker = trackerProvider.get();
  }

  public static void injectBus(AtoBResultAdapter.PrivateModeViewHolder instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
