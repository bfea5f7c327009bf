/*
 * Assigns the Bus from a Provider into a TimeSeekBarView's bus field. injectMembers rejects a null
 * view with a NullPointerException, while the static injectBus does the same assignment without
 * that check. The provider's get is called once per injection.
 */
package com.cymevio.ui.view;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimeSeekBarView_MembersInjector implements MembersInjector<TimeSeekBarView> {
  private final Provider<Bus> busProvider;

  public TimeSeekBarView_MembersInjector(Provider<Bus> busProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<TimeSeekBarView> create(Provider<Bus> busProvider) {  
      return new TimeSeekBarView_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(TimeSeekBarView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  public static void injectBus(TimeSeekBarView instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
