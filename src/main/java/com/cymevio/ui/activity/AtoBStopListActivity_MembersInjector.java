/*
 * Fills the injectable fields of an AtoBStopListActivity from Dagger providers: first the base
 * activity's context, tracker and bus, then its own timetable database, places service and
 * location helper. The constructor stores six providers and asserts that each is non-null when
 * assertions are enabled. injectMembers takes one value from every provider on each call. The
 * static inject methods each set a single field, for callers that need only one dependency
 * injected.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.database.TimetableDB;
import com.cymevio.service.impl.GooglePlacesService;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.LocationUtils;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AtoBStopListActivity_MembersInjector implements MembersInjector<AtoBStopListActivity> {
  private final Provider<Context> contextProvider;
  private final Provider<CymeVioTracker> trackerProvider;
  private final Provider<Bus> busProvider;
  private final Provider<TimetableDB> timetableDBProvider;
  private final Provider<GooglePlacesService> googlePlacesServiceProvider;
  private final Provider<LocationUtils> locationUtilsProvider;

  /**
   * The asserts run only when assertions are enabled; they check the providers in parameter order
   * before storing each one.
   */
  public AtoBStopListActivity_MembersInjector(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider, Provider<TimetableDB> timetableDBProvider, Provider<GooglePlacesService> googlePlacesServiceProvider, Provider<LocationUtils> locationUtilsProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert timetableDBProvider != null;
    this.timetableDBProvider = timetableDBProvider;
    assert googlePlacesServiceProvider != null;
    this.googlePlacesServiceProvider = googlePlacesServiceProvider;
    assert locationUtilsProvider != null;
    this.locationUtilsProvider = locationUtilsProvider;
  }

  /**
   * Works like the constructor but returns the result typed as the MembersInjector interface.
   */
  public static MembersInjector<AtoBStopListActivity> create(Provider<Context> contextProvider, Provider<CymeVioTracker> trackerProvider, Provider<Bus> busProvider, Provider<TimetableDB> timetableDBProvider, Provider<GooglePlacesService> googlePlacesServiceProvider, Provider<LocationUtils> locationUtilsProvider) {  
      return new AtoBStopListActivity_MembersInjector(contextProvider, trackerProvider, busProvider, timetableDBProvider, googlePlacesServiceProvider, locationUtilsProvider);
  }

  @Override
  public void injectMembers(AtoBStopListActivity instance) {
    // Rejects a null activity before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class fields are injected first through its own injector, then the three fields
    // declared on this activity.
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
    instance.timetableDB = timetableDBProvider.get();
    instance.googlePlacesService = googlePlacesServiceProvider.get();
    instance.locationUtils = locationUtilsProvider.get();
  }

  /**
   * Each static helper calls get once and writes one field, leaving the other fields as they were.
   */
  public static void injectTimetableDB(AtoBStopListActivity instance, Provider<TimetableDB> timetableDBProvider) {
    instance.timetableDB = timetableDBProvider.get();
  }

  public static void injectGooglePlacesService(AtoBStopListActivity instance, Provider<GooglePlacesService> googlePlacesServiceProvider) {
    instance.googlePlacesService = googlePlacesServiceProvider.get();
  }

  public static void injectLocationUtils(AtoBStopListActivity instance, Provider<LocationUtils> locationUtilsProvider) {
    instance.locationUtils = locationUtilsProvider.get();
  }
}
