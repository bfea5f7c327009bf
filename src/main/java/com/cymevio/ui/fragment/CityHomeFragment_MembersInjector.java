/*
 * Fills the injected fields of CityHomeFragment from five providers. The constructor, or create,
 * stores the providers. injectMembers sets the three base-class fields through the base injector,
 * then sets the fragment's own context, timetableDB and netConnectivityReceiver from fresh get()
 * calls. The static inject methods each set a single field of this fragment for use outside
 * injectMembers.
 */
package com.cymevio.ui.fragment;

import android.content.Context;

import com.squareup.otto.Bus;
import com.cymevio.database.TimetableDB;
import com.cymevio.receiver.InternetConnectivityReceiver;
import com.cymevio.ui.framework.CymevioFragmentBase_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CityHomeFragment_MembersInjector implements MembersInjector<CityHomeFragment> {
  private final Provider<Context> contextProvider;

  private final Provider<CymeVioTracker> trackerProvider;

  private final Provider<Bus> busProvider;

  private final Provider<TimetableDB> timetableDBProvider;

  private final Provider<InternetConnectivityReceiver> netConnectivityReceiverProvider;

  public CityHomeFragment_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<TimetableDB> timetableDBProvider,
      Provider<InternetConnectivityReceiver> netConnectivityReceiverProvider) {  assert contextProvider != null;
    // These asserts run only when Java assertions are enabled; otherwise a null provider is kept
    // and fails at its first get().
    this.contextProvider = contextProvider;  assert trackerProvider != null;
    this.trackerProvider = trackerProvider;  assert busProvider != null;
    this.busProvider = busProvider;  assert timetableDBProvider != null;
    this.timetableDBProvider = timetableDBProvider;  assert netConnectivityReceiverProvider != null;
    this.netConnectivityReceiverProvider = netConnectivityReceiverProvider;
  }

  public static MembersInjector<CityHomeFragment> create(
      Provider<Context> contextProvider,
      Provider<CymeVioTracker> trackerProvider,
      Provider<Bus> busProvider,
      Provider<TimetableDB> timetableDBProvider,
      Provider<InternetConnectivityReceiver> netConnectivityReceiverProvider) {
    return new CityHomeFragment_MembersInjector(contextProvider, trackerProvider, busProvider, timetableDBProvider, netConnectivityReceiverProvider);
  }

  @Override
  public void injectMembers(CityHomeFragment instance) {
    // A null fragment fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    CymevioFragmentBase_MembersInjector.injectContext(instance, contextProvider);
    CymevioFragmentBase_MembersInjector.injectTracker(instance, trackerProvider);
    CymevioFragmentBase_MembersInjector.injectBus(instance, busProvider);
    // The fragment's own context field is set from a second get() call on the same provider that
    // supplied the base-class context.
    instance.context = contextProvider.get();
    instance.timetableDB = timetableDBProvider.get();
    instance.netConnectivityReceiver = netConnectivityReceiverProvider.get();
  }

  /**
   * This method has the same name as the base injector's helper, but it sets only
   * CityHomeFragment's own context field.
   */
  public static void injectContext(CityHomeFragment instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectTimetableDB(CityHomeFragment instance, Provider<TimetableDB> timetableDBProvider) {
    instance.timetableDB = timetableDBProvider.get();
  }

  public static void injectNetConnectivityReceiver(CityHomeFragment instance, Provider<InternetConnectivityReceiver> netConnectivityReceiverProvider) {
    instance.netConnectivityReceiver = netConnectivityReceiverProvider.get();
  }
}
