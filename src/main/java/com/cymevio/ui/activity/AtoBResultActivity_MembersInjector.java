/*
 * Fills the injectable fields of an AtoBResultActivity from Dagger providers. The base class
 * fields for context, tracker and bus are set through the CymevioActivityBase injector's
 * static helpers, and then the activity's own locationUtils is taken from its provider. Each
 * provider's get is called at injection time, so the activity receives whatever instance that
 * provider supplies at that moment.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.LocationUtils;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AtoBResultActivity_MembersInjector implements MembersInjector<AtoBResultActivity> {
  /**
   * Held for the life of the injector; every injectMembers call asks them again, so one injector
   * can serve many activities.
   */
  private final Provider<Context> contextProvider;
  private final Provider<CymeVioTracker> trackerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<LocationUtils> locationUtilsProvider;

  public AtoBResultActivity_MembersInjector(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider, Provider<LocationUtils> locationUtilsProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert locationUtilsProvider != null;
    this.locationUtilsProvider = locationUtilsProvider;
  }

  public static MembersInjector<AtoBResultActivity> create(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider, Provider<LocationUtils> locationUtilsProvider) {  
      return new AtoBResultActivity_MembersInjector(contextProvider, trackerProvider, busProvider, locationUtilsProvider);
  }

  @Override
  public void injectMembers(AtoBResultActivity instance) {
    // A null activity fails fast with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
    instance.locationUtils = locationUtilsProvider.get();
  }

  /**
   * Sets only locationUtils, leaving the base class fields as they were.
   */
  public static void injectLocationUtils(AtoBResultActivity instance, Provider<LocationUtils> locationUtilsProvider) {
    instance.locationUtils = locationUtilsProvider.get();
  }
}
