/*
 * Assigns ReportIssueView's three @Inject fields (bus, context, object mapper) from Dagger
 * providers. injectMembers calls get() on all three providers every time, so whether instances are
 * shared depends on how each provider is scoped. The static inject methods each set one field, and
 * direct assignment works because the fields are protected and this class is in the same package.
 */
package com.cymevio.ui.view;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportIssueView_MembersInjector implements MembersInjector<ReportIssueView> {
  private final Provider<Bus> busProvider;
  private final Provider<Context> contextProvider;
  private final Provider<ObjectMapper> objectMapperProvider;

  public ReportIssueView_MembersInjector(Provider<Bus> busProvider,
      Provider<Context> contextProvider, Provider<ObjectMapper> objectMapperProvider) {
    // Java assertions are off unless enabled, so these checks usually don't run and a null
    // provider would only fail later in injectMembers.
    assert busProvider != null;
    this.busProvider = busProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<ReportIssueView> create(Provider<Bus> busProvider,
      Provider<Context> contextProvider, Provider<ObjectMapper> objectMapperProvider) {
    return new ReportIssueView_MembersInjector(busProvider, contextProvider, objectMapperProvider);
  }

  @Override
  public void injectMembers(ReportIssueView instance) {
    // Fails immediately with a clear message rather than with a bare NullPointerException on the
    // first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a fresh value from every provider and overwrites whatever the field held
    // before.
    instance.bus = busProvider.get();
    instance.context = contextProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }

  public static void injectBus(ReportIssueView instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }

  public static void injectContext(ReportIssueView instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectObjectMapper(ReportIssueView instance, Provider<ObjectMapper> objectMapperProvider) {
    instance.objectMapper = objectMapperProvider.get();
  }
}
