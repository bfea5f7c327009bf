/*
 * Sets MainActivity's injected members from six providers. The three common ones (context,
 * tracker, bus) go through CymevioActivityBase_MembersInjector. locationChangeAlarmService,
 * locationUtils and gpsConnectivityReceiver are assigned directly. Each of these three also has a
 * static setter that fills that single field from its provider.
 */
package com.cymevio.ui.activity;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.receiver.GpsConnectivityReceiver;
import com.cymevio.service.impl.LocationChangeAlarmService;
import com.cymevio.ui.framework.CymevioActivityBase_MembersInjector;
import com.cymevio.util.LocationUtils;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<Context> contextProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  private final Provider<Bus> busProvider;

  /**
   * Source for the locationChangeAlarmService field.
   */
  private final Provider<LocationChangeAlarmService> locationChangeAlarmServiceProvider;

  /**
   * Source for the locationUtils field.
   */
  private final Provider<LocationUtils> locationUtilsProvider;

  /**
   * Source for the gpsConnectivityReceiver field.
   */
  private final Provider<GpsConnectivityReceiver> gpsConnectivityReceiverProvider;

  public MainActivity_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<LocationChangeAlarmService> locationChangeAlarmServiceProvider,
      Provider<LocationUtils> locationUtilsProvider,
      Provider<GpsConnectivityReceiver> gpsConnectivityReceiverProvider) {
    // Each assert takes effect only when Java assertions are enabled; without them, a null
    // provider is stored and fails later on get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert locationChangeAlarmServiceProvider != null;
    this.locationChangeAlarmServiceProvider = locationChangeAlarmServiceProvider;
    assert locationUtilsProvider != null;
    this.locationUtilsProvider = locationUtilsProvider;
    assert gpsConnectivityReceiverProvider != null;
    this.gpsConnectivityReceiverProvider = gpsConnectivityReceiverProvider;
  }

  /**
   * Static factory that is equivalent to the constructor, taking the six providers in the same
   * order.
   */
  public static MembersInjector<MainActivity> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<LocationChangeAlarmService> locationChangeAlarmServiceProvider,
      Provider<LocationUtils> locationUtilsProvider,
      Provider<GpsConnectivityReceiver> gpsConnectivityReceiverProvider) {
    return new MainActivity_MembersInjector(contextProvider, trackerProvider, busProvider, locationChangeAlarmServiceProvider, locationUtilsProvider, gpsConnectivityReceiverProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Throws for a null target before any provider is called, so nothing is half-set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base members are set first, then the three MainActivity fields; a provider that throws
    // leaves the later fields unset.
    CymevioActivityBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioActivityBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioActivityBase_MembersInjector.injectBus(instance, busProvider);
    // Takes a value from each provider on every injection, so repeated injections may hand out new
    // instances, depending on the provider.
    instance.locationChangeAlarmService = locationChangeAlarmServiceProvider.get();
    instance.locationUtils = locationUtilsProvider.get();
    instance.gpsConnectivityReceiver = gpsConnectivityReceiverProvider.get();
  }

  /**
   * Sets only locationChangeAlarmService, leaving the other fields as they are.
   */
  public static void injectLocationChangeAlarmService(
      MainActivity instance, Provider<LocationChangeAlarmService> locationChangeAlarmServiceProvider) {
    instance.locationChangeAlarmService = locationChangeAlarmServiceProvider.get();
  }

  /**
   * Sets only locationUtils from its provider.
   */
  public static void injectLocationUtils(
      MainActivity instance, Provider<LocationUtils> locationUtilsProvider) {
    instance.locationUtils = locationUtilsProvider.get();
  }

  /**
   * Sets only gpsConnectivityReceiver from its provider.
   */
  public static void injectGpsConnectivityReceiver(
      MainActivity instance,
      Provider<GpsConnectivityReceiver> gpsConnectivityReceiverProvider) {
    instance.gpsConnectivityReceiver = gpsConnectivityReceiverProvider.get();
  }
}
