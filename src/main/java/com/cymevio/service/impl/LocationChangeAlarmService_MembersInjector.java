/*
 * Dagger members injector for LocationChangeAlarmService. It holds providers for the context and
 * the alarm manager and, when injecting, asks each provider for a value and writes it into the
 * matching protected field.
 */
package com.cymevio.service.impl;

import android.app.AlarmManager;
import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationChangeAlarmService_MembersInjector implements MembersInjector<LocationChangeAlarmService> {
  private final Provider<Context> contextProvider;

  private final Provider<AlarmManager> alarmManagerProvider;

  public LocationChangeAlarmService_MembersInjector(
      Provider<Context> contextProvider, Provider<AlarmManager> alarmManagerProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert alarmManagerProvider != null;
    this.alarmManagerProvider = alarmManagerProvider;
  }

  public static MembersInjector<LocationChangeAlarmService> create(
      Provider<Context> contextProvider, Provider<AlarmManager> alarmManagerProvider) {  
    return new LocationChangeAlarmService_MembersInjector(contextProvider, alarmManagerProvider);
  }

  @Override
  public void injectMembers(LocationChangeAlarmService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled context first, then alarm manager; each get() may return a new or a shared
    // object, as the provider decides.
    instance.context = contextProvider.get();
    instance.alarmManager = alarmManagerProvider.get();
  }

  /**
   * Sets one field alone and leaves the other as it was. A caller using these instead of
   * injectMembers must call both before start() runs, since start() uses both fields.
   */
  public static void injectContext(
      LocationChangeAlarmService instance, Provider<Context> contextProvider) {  
    instance.context = contextProvider.get();
  }

  public static void injectAlarmManager(
      LocationChangeAlarmService instance, Provider<AlarmManager> alarmManagerProvider) {  
    instance.alarmManager = alarmManagerProvider.get();
  }
}
