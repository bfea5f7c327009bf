/*
 * Wires a GooglePlaceListFragment after Android has constructed it: the constructor or create
 * captures four providers, and injectMembers later asks each one for its value. The base-class
 * helpers run first, then the fragment's own field is set. A null fragment raises
 * NullPointerException instead of being skipped.
 */
package com.cymevio.ui.fragment;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.service.impl.GooglePlacesService;
import com.cymevio.ui.framework.CymevioFragmentBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for GooglePlaceListFragment. It fills the three base-class fields
 * through CymevioFragmentBase_MembersInjector, then sets the fragment's own placesService.
 */
public final class GooglePlaceListFragment_MembersInjector
  implements MembersInjector<GooglePlaceListFragment>
{
  private final Provider<Context> contextProvider;
  private final Provider<Bus> busProvider;
  private final Provider<CymeVioTracker> trackerProvider;
  private final Provider<GooglePlacesService> placesServiceProvider;
  
  /**
   * Parameters come in the order context, tracker, bus, places service, which differs from the
   * field order, so callers of create must pass them in this order. The asserts only run when
   * assertions are enabled.
   */
  public GooglePlaceListFragment_MembersInjector(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider, Provider<GooglePlacesService> placesServiceProvider)
  {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert placesServiceProvider != null;
    this.placesServiceProvider = placesServiceProvider;
  }
  
  public static MembersInjector<GooglePlaceListFragment> create(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider, Provider<GooglePlacesService> placesServiceProvider)
  {
    return new GooglePlaceListFragment_MembersInjector(contextProvider, trackerProvider, busProvider, placesServiceProvider);
  }
  
  @Override
  public void injectMembers(GooglePlaceListFragment instance)
  {
    // Checking here makes a null fragment fail with a clear message before any provider is asked
    // for a value.
    if (instance != null)
    {
      CymevioFragmentBase_MembersInjector.injectContext(instance, this.contextProvider);
      CymevioFragmentBase_MembersInjector.injectTracker(instance, this.trackerProvider);
      CymevioFragmentBase_MembersInjector.injectBus(instance, this.busProvider);
      instance.placesService = this.placesServiceProvider.get();
      return;
    }
    throw new NullPointerException("Cannot inject members into a null reference");
  }
  
  /**
   * Sets only placesService, without the null check or the base-class fields, for callers that
   * inject this single field on its own.
   */
  public static void injectPlacesService(GooglePlaceListFragment instance, Provider<GooglePlacesService> placesServiceProvider)
  {
    instance.placesService = placesServiceProvider.get();
  }
}
