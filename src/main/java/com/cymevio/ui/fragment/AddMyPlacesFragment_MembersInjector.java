/*
 * Supplies the four injected dependencies of AddMyPlacesFragment from the providers given at
 * construction. injectMembers first sets the three base-class fields through the static helpers of
 * CymevioFragmentBase_MembersInjector, using the same providers, and then sets googlePlacesService
 * directly. Each field gets a fresh get() result from its provider.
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
 * Fills the fields of AddMyPlacesFragment, including those declared in CymevioFragmentBase.
 */
public final class AddMyPlacesFragment_MembersInjector implements MembersInjector<AddMyPlacesFragment> {
  private final Provider<Context> contextProvider;
  private final Provider<CymeVioTracker> trackerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<GooglePlacesService> googlePlacesServiceProvider;

  public AddMyPlacesFragment_MembersInjector(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider, Provider<GooglePlacesService> googlePlacesServiceProvider) {  
    // The asserts check for null providers only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;  
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;  
    assert busProvider != null;
    this.busProvider = busProvider;  
    assert googlePlacesServiceProvider != null;
    this.googlePlacesServiceProvider = googlePlacesServiceProvider;  
  }

  /**
   * A plain factory taking the same four providers as the constructor.
   */
  public static MembersInjector<AddMyPlacesFragment> create(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider, Provider<GooglePlacesService> googlePlacesServiceProvider) {  
      return new AddMyPlacesFragment_MembersInjector(contextProvider, trackerProvider, busProvider, googlePlacesServiceProvider);
  }

  @Override
  public void injectMembers(AddMyPlacesFragment instance) {  
    // A null fragment is refused before any provider is called.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    CymevioFragmentBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioFragmentBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioFragmentBase_MembersInjector.injectBus(instance, busProvider);
    instance.googlePlacesService = googlePlacesServiceProvider.get();
  }

  /**
   * Sets only googlePlacesService and leaves context, tracker and bus untouched.
   */
  public static void injectGooglePlacesService(AddMyPlacesFragment instance, Provider<GooglePlacesService> googlePlacesServiceProvider) {
    instance.googlePlacesService = googlePlacesServiceProvider.get();
  }
}
