/*
 * Builds and holds the app's object graph from a CymevioModule and an AndroidModule, then fills
 * the injected members of activities, fragments, views, adapters, receivers, services and
 * databases on request. The Builder collects both modules, and build() rejects a missing one
 * before the private constructor runs initialize. initialize creates every Provider and
 * MembersInjector once, in dependency order. Providers wrapped in ScopedProvider, such as the Otto
 * Bus, ObjectMapper, LocationUtils, AlarmManager and the CymevioService, GooglePlaces and UserData
 * clients, cache their first instance for the life of this component; the others ask their module
 * on every get(). Each inject overload hands its target to the matching injector, which pulls
 * values from these shared providers, so the component must be built before any inject call.
 */
package com.cymevio.ui.framework;

import android.app.AlarmManager;
import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.otto.Bus;
import com.cymevio.database.TimetableDB;
import com.cymevio.database.TimetableDB_MembersInjector;
import com.cymevio.database.UserDataDB;
import com.cymevio.database.UserDataDB_MembersInjector;
import com.cymevio.receiver.GpsConnectivityReceiver;
import com.cymevio.receiver.GpsConnectivityReceiver_MembersInjector;
import com.cymevio.receiver.InternetConnectivityReceiver;
import com.cymevio.receiver.InternetConnectivityReceiver_MembersInjector;
import com.cymevio.receiver.LocationUpdateReceiver;
import com.cymevio.receiver.LocationUpdateReceiver_MembersInjector;
import com.cymevio.receiver.NotificationCancelReceiver;
import com.cymevio.receiver.NotificationCancelReceiver_MembersInjector;
import com.cymevio.service.impl.GooglePlacesService;
import com.cymevio.service.impl.LocationChangeAlarmService;
import com.cymevio.service.impl.LocationChangeAlarmService_MembersInjector;
import com.cymevio.service.impl.NotificationListenerService;
import com.cymevio.service.impl.NotificationListenerService_MembersInjector;
import com.cymevio.service.impl.OlaService;
import com.cymevio.service.impl.RegistrationService;
import com.cymevio.service.impl.RegistrationService_MembersInjector;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.service.impl.UberService;
import com.cymevio.service.impl.UserDataService;
import com.cymevio.ui.activity.AtoBResultActivity;
import com.cymevio.ui.activity.AtoBResultActivity_MembersInjector;
import com.cymevio.ui.activity.AtoBStopListActivity;
import com.cymevio.ui.activity.AtoBStopListActivity_MembersInjector;
import com.cymevio.ui.activity.ChangeCityActivity;
import com.cymevio.ui.activity.ChangeCityActivity_MembersInjector;
import com.cymevio.ui.activity.HelplineInfoActivity;
import com.cymevio.ui.activity.HelplineInfoActivity_MembersInjector;
import com.cymevio.ui.activity.MainActivity;
import com.cymevio.ui.activity.MainActivity_MembersInjector;
import com.cymevio.ui.activity.NationalTrainAtoBActvitiy;
import com.cymevio.ui.activity.NationalTrainAtoBActvitiy_MembersInjector;
import com.cymevio.ui.activity.NationalTrainAtoBResultActivity;
import com.cymevio.ui.activity.NationalTrainAtoBResultActivity_MembersInjector;
import com.cymevio.ui.activity.NationalTrainListActivity;
import com.cymevio.ui.activity.NationalTrainListActivity_MembersInjector;
import com.cymevio.ui.activity.NationalTrainStatusActivity;
import com.cymevio.ui.activity.NationalTrainStatusActivity_MembersInjector;
import com.cymevio.ui.activity.NationalTrainStopListActivity;
import com.cymevio.ui.activity.NationalTrainStopListActivity_MembersInjector;
import com.cymevio.ui.activity.PNRStatusActivity;
import com.cymevio.ui.activity.PNRStatusActivity_MembersInjector;
import com.cymevio.ui.activity.PnrListActivity;
import com.cymevio.ui.activity.PnrListActivity_MembersInjector;
import com.cymevio.ui.activity.TimetableBusRouteListActivity;
import com.cymevio.ui.activity.TimetableBusRouteListActivity_MembersInjector;
import com.cymevio.ui.activity.TimetableBusStopListActivity;
import com.cymevio.ui.activity.TimetableBusStopListActivity_MembersInjector;
import com.cymevio.ui.activity.TimetableTrainMetroStopListActivity;
import com.cymevio.ui.activity.TimetableTrainMetroStopListActivity_MembersInjector;
import com.cymevio.ui.activity.UberActivity;
import com.cymevio.ui.activity.UberActivity_MembersInjector;
import com.cymevio.ui.activity.UserFeedbackActivity;
import com.cymevio.ui.activity.UserFeedbackActivity_MembersInjector;
import com.cymevio.ui.adapter.AtoBResultAdapter;
import com.cymevio.ui.adapter.AtoBResultAdapter$PrivateModeViewHolder_MembersInjector;
import com.cymevio.ui.adapter.AtoBResultIntermediateStopsAdapter;
import com.cymevio.ui.adapter.AtoBResultIntermediateStopsAdapter_MembersInjector;
import com.cymevio.ui.adapter.LanguageDataAsyncAdapter;
import com.cymevio.ui.adapter.LanguageDataAsyncAdapter_MembersInjector;
import com.cymevio.ui.adapter.NotificationAdapter;
import com.cymevio.ui.adapter.NotificationAdapter_MembersInjector;
import com.cymevio.ui.adapter.TimetableAsyncAdapter;
import com.cymevio.ui.adapter.TimetableAsyncAdapter_MembersInjector;
import com.cymevio.ui.adapter.TimetableResultDetailAdapter;
import com.cymevio.ui.adapter.TimetableResultDetailAdapter_MembersInjector;
import com.cymevio.ui.adapter.UserDataSyncAdapter;
import com.cymevio.ui.adapter.UserDataSyncAdapter_MembersInjector;
import com.cymevio.ui.fragment.AddMyPlacesFragment;
import com.cymevio.ui.fragment.AddMyPlacesFragment_MembersInjector;
import com.cymevio.ui.fragment.AtoBResultFragment;
import com.cymevio.ui.fragment.AtoBResultFragment_MembersInjector;
import com.cymevio.ui.fragment.CityHomeFragment;
import com.cymevio.ui.fragment.CityHomeFragment_MembersInjector;
import com.cymevio.ui.fragment.GooglePlaceListFragment;
import com.cymevio.ui.fragment.GooglePlaceListFragment_MembersInjector;
import com.cymevio.ui.fragment.NationalTrainAtoBResultDetailFragment;
import com.cymevio.ui.fragment.NationalTrainAtoBResultDetailFragment_MembersInjector;
import com.cymevio.ui.fragment.NationalTrainAtoBResultFragment;
import com.cymevio.ui.fragment.NationalTrainAtoBResultFragment_MembersInjector;
import com.cymevio.ui.fragment.TimetableResultBaseFragment;
import com.cymevio.ui.fragment.TimetableResultBaseFragment_MembersInjector;
import com.cymevio.ui.view.MultiModeSelectorView;
import com.cymevio.ui.view.MultiModeSelectorView_MembersInjector;
import com.cymevio.ui.view.ReportIssueView;
import com.cymevio.ui.view.ReportIssueView_MembersInjector;
import com.cymevio.util.LocationUtils;
import com.cymevio.util.LocationUtils_MembersInjector;
import com.cymevio.util.CymeVioTracker;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Each field below is assigned once inside initialize, which the constructor calls. The inject
 * methods only read the fields, so the graph stays fixed for the life of one component instance.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Unscoped, so each get() goes back to AndroidModule. Whether callers see the same Context
   * object depends on what that module method returns.
   */
  private Provider<Context> provideAppContextProvider;

  /**
   * Unscoped like the context provider, yet passed to almost every injector. Any sharing of one
   * tracker across targets therefore rests on the module method, not on this component.
   */
  private Provider<CymeVioTracker> getCymeVioTrackerProvider;

  /**
   * Scoped, so every activity, fragment, view, adapter, receiver and LocationUtils injected here
   * receives the same Bus. This is what lets events posted by one target reach subscribers
   * registered by another.
   */
  private Provider<Bus> provideOttoBusProvider;

  /**
   * Fills only the three fields every screen shares: the context, the tracker and the Bus. Most
   * activity injectors below are built from the same three providers plus their own extras.
   */
  private MembersInjector<CymevioActivityBase> cymevioActivityBaseMembersInjector;

  /**
   * Scoped, so one ObjectMapper backs every Retrofit builder and ReportIssueView, whichever is
   * asked first.
   */
  private Provider<ObjectMapper> provideObjectMapperProvider;

  /**
   * Unscoped, so each service provider that calls get() receives whatever the module returns on
   * that call. Only the shared ObjectMapper inside it is cached.
   */
  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  /**
   * Unlike the other HTTP clients this one is not scoped. Each UberActivity injection asks the
   * module again, which in turn asks for a fresh Retrofit builder.
   */
  private Provider<UberService> provideUberServiceProvider;

  private MembersInjector<UberActivity> uberActivityMembersInjector;

  private MembersInjector<ChangeCityActivity> changeCityActivityMembersInjector;

  /**
   * Unscoped, so every injection of an activity or fragment that takes the timetable database
   * triggers one module call.
   */
  private Provider<TimetableDB> getLocalDbProvider;

  private MembersInjector<HelplineInfoActivity> helplineInfoActivityMembersInjector;

  private MembersInjector<UserFeedbackActivity> userFeedbackActivityMembersInjector;

  private MembersInjector<TimetableTrainMetroStopListActivity>
      timetableTrainMetroStopListActivityMembersInjector;

  /**
   * Built from the module alone, with no Context passed in, and not cached. Each MainActivity
   * injection therefore makes a new module call.
   */
  private Provider<LocationChangeAlarmService> provideAlarmServiceProvider;

  /**
   * Scoped instance shared by MainActivity, the A-to-B screens, and the internet, GPS and
   * location-update receivers.
   */
  private Provider<LocationUtils> getLocationUtilsProvider;

  /**
   * Scoped, so MainActivity always receives the same receiver object across injections, for
   * example when registering and later unregistering it.
   */
  private Provider<GpsConnectivityReceiver> getGpsNetworkConnectivityReceiverProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<NationalTrainAtoBResultActivity>
      nationalTrainAtoBResultActivityMembersInjector;

  private MembersInjector<NationalTrainAtoBActvitiy> nationalTrainAtoBActvitiyMembersInjector;

  private Provider<CymevioService> provideCymevioServiceProvider;

  private MembersInjector<NationalTrainStopListActivity>
      nationalTrainStopListActivityMembersInjector;

  private MembersInjector<NationalTrainListActivity> nationalTrainListActivityMembersInjector;

  private MembersInjector<NationalTrainStatusActivity>
      nationalTrainStatusActivityMembersInjector;

  private MembersInjector<PnrListActivity> pnrListActivityMembersInjector;

  private MembersInjector<PNRStatusActivity> pNRStatusActivityMembersInjector;

  /**
   * Scoped, so the stop-list activity, AddMyPlacesFragment and GooglePlaceListFragment share one
   * Places client.
   */
  private Provider<GooglePlacesService> provideGooglePlacesServiceProvider;

  private MembersInjector<AtoBStopListActivity> atoBStopListActivityMembersInjector;

  private MembersInjector<AtoBResultActivity> atoBResultActivityMembersInjector;

  private MembersInjector<TimetableBusRouteListActivity>
      timetableBusRouteListActivityMembersInjector;

  private MembersInjector<TimetableBusStopListActivity>
      timetableBusStopListActivityMembersInjector;

  private MembersInjector<CymevioFragmentBase> cymevioFragmentBaseMembersInjector;

  private MembersInjector<AddMyPlacesFragment> addMyPlacesFragmentMembersInjector;

  private MembersInjector<AtoBResultFragment> atoBResultFragmentMembersInjector;

  private MembersInjector<TimetableResultBaseFragment >
      timetableResultBaseFragmentMembersInjector;

  private MembersInjector<GooglePlaceListFragment> googlePlaceListFragmentMembersInjector;

  private MembersInjector<NationalTrainAtoBResultFragment >
      nationalTrainAtoBResultFragmentMembersInjector;

  private MembersInjector<NationalTrainAtoBResultDetailFragment>
      nationalTrainAtoBResultDetailFragmentMembersInjector;

  /**
   * Scoped receiver handed to CityHomeFragment, so repeated fragment injections reuse one object.
   */
  private Provider<InternetConnectivityReceiver> getNetworkConnectivityReceiverProvider;

  private MembersInjector<CityHomeFragment> cityHomeFragmentMembersInjector;

  private MembersInjector<LocationUtils> locationUtilsMembersInjector;

  private MembersInjector<RegistrationService> registrationServiceMembersInjector;

  private MembersInjector<MultiModeSelectorView> multiModeSelectorViewMembersInjector;

  private MembersInjector<ReportIssueView> reportIssueViewMembersInjector;

  private MembersInjector<TimetableDB> timetableDBMembersInjector;

  private MembersInjector<UserDataDB> userDataDBMembersInjector;

  private MembersInjector<NotificationListenerService>
      notificationListenerServiceMembersInjector;

  /**
   * Scoped, and the only provider taken from AndroidModule apart from the context.
   */
  private Provider<AlarmManager> provideAlarmManagerProvider;

  private MembersInjector<LocationChangeAlarmService>
      locationChangeAlarmServiceMembersInjector;

  private MembersInjector<InternetConnectivityReceiver>
      internetConnectivityReceiverMembersInjector;

  private MembersInjector<NotificationCancelReceiver>
      notificationCancelReceiverMembersInjector;

  private MembersInjector<GpsConnectivityReceiver> gpsConnectivityReceiverMembersInjector;

  private MembersInjector<LocationUpdateReceiver> locationUpdateReceiverMembersInjector;

  private MembersInjector<AtoBResultIntermediateStopsAdapter>
      atoBResultIntermediateStopsAdapterMembersInjector;

  private MembersInjector<LanguageDataAsyncAdapter> languageDataAsyncAdapterMembersInjector;

  private MembersInjector<NotificationAdapter> notificationAdapterMembersInjector;

  private MembersInjector<AtoBResultAdapter.PrivateModeViewHolder>
      privateModeViewHolderMembersInjector;

  private MembersInjector<TimetableAsyncAdapter> timetableAsyncAdapterMembersInjector;

  private MembersInjector<TimetableResultDetailAdapter>
      timetableResultDetailAdapterMembersInjector;

  /**
   * Scoped, and read only by UserDataSyncAdapter's injector.
   */
  private Provider<UserDataService> provideUserDataServiceProvider;

  private MembersInjector<UserDataSyncAdapter> userDataSyncAdapterMembersInjector;

  /**
   * Private, so build() is the only way in. It passes itself, which means the assert can only fail
   * if that path changes; the check takes effect only when assertions are enabled.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns an empty Builder. Both module setters must be called before build(), or build()
   * throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of these steps matters: each injector receives the provider fields as values at the
   * moment it is created. Moving an injector above the provider it uses would store null, and the
   * failure would surface only on the first inject call.
   */
  private void initialize(final Builder builder) {
    // This is the root of the graph. The database, LocationUtils and AlarmManager providers below
    // all take it as a dependency, so it must come first.
    this.provideAppContextProvider =
        AndroidModule_ProvideAppContextFactory.create(builder.androidModule);
    this.getCymeVioTrackerProvider =
        CymevioModule_GetCymeVioTrackerFactory.create(builder.cymevioModule);
    // ScopedProvider wraps the factory and keeps the first Bus it returns. Later get() calls
    // return that same Bus instead of asking the module again.
    this.provideOttoBusProvider =
        ScopedProvider.create(
            CymevioModule_ProvideOttoBusFactory.create(builder.cymevioModule));
    // Needs the context, tracker and Bus providers, all assigned just above.
    this.cymevioActivityBaseMembersInjector =
        CymevioActivityBase_MembersInjector.create(
            provideAppContextProvider, getCymeVioTrackerProvider, provideOttoBusProvider);
    // Must be created before the Retrofit builder factory, which reads this field as its argument.
    this.provideObjectMapperProvider =
        ScopedProvider.create(
            CymevioModule_ProvideObjectMapperFactory.create(builder.cymevioModule));
    // Each get() asks the scoped mapper for its cached instance and passes it to the module. For
    // example, two builder requests call the module twice but the mapper factory only once.
    this.provideRetrofitBuilderProvider =
        CymevioModule_ProvideRetrofitBuilderFactory.create(
            builder.cymevioModule, provideObjectMapperProvider);
    // The Uber client depends only on the Retrofit builder, so it can be created as soon as that
    // builder provider exists.
    this.provideUberServiceProvider =
        CymevioModule_ProvideUberServiceFactory.create(
            builder.cymevioModule, provideRetrofitBuilderProvider);
    this.uberActivityMembersInjector =
        UberActivity_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            provideUberServiceProvider);
    this.changeCityActivityMembersInjector =
        ChangeCityActivity_MembersInjector.create(
            provideAppContextProvider, getCymeVioTrackerProvider, provideOttoBusProvider);
    // The timetable database is built from the module and the context provider. Four activities
    // and CityHomeFragment take it, so it has to exist before any of them.
    this.getLocalDbProvider =
        CymevioModule_GetLocalDbFactory.create(
            builder.cymevioModule, provideAppContextProvider);
    this.helplineInfoActivityMembersInjector =
        HelplineInfoActivity_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            getLocalDbProvider);
    this.userFeedbackActivityMembersInjector =
        UserFeedbackActivity_MembersInjector.create(
            provideAppContextProvider, getCymeVioTrackerProvider, provideOttoBusProvider);
    this.timetableTrainMetroStopListActivityMembersInjector =
        TimetableTrainMetroStopListActivity_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            getLocalDbProvider);
    // Created ahead of the MainActivity injector, which is its only consumer.
    this.provideAlarmServiceProvider =
        CymevioModule_ProvideAlarmServiceFactory.create(builder.cymevioModule);
    // Scoped around a factory that takes the context provider. The first get() builds
    // LocationUtils with the Context of that moment, and later get() calls return that same
    // object.
    this.getLocationUtilsProvider =
        ScopedProvider.create(
            CymevioModule_GetLocationUtilsFactory.create(
                builder.cymevioModule, provideAppContextProvider));
    // Scoped like LocationUtils, and both are created here because the MainActivity injector right
    // after needs them.
    this.getGpsNetworkConnectivityReceiverProvider =
        ScopedProvider.create(
            CymevioModule_GetGpsNetworkConnectivityReceiverFactory.create(
                builder.cymevioModule));
    // The widest injector in the graph. On top of the three base providers it takes the alarm
    // service, LocationUtils and the GPS receiver, so all six fields must already be set.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            provideAlarmServiceProvider,
            getLocationUtilsProvider,
            getGpsNetworkConnectivityReceiverProvider);
    this.nationalTrainAtoBResultActivityMembersInjector =
        NationalTrainAtoBResultActivity_MembersInjector.create(
            provideAppContextProvider, getCymeVioTrackerProvider, provideOttoBusProvider);
    this.nationalTrainAtoBActvitiyMembersInjector =
        NationalTrainAtoBActvitiy_MembersInjector.create(
            provideAppContextProvider, getCymeVioTrackerProvider, provideOttoBusProvider);
    // CymevioService is scoped. Every activity, fragment and RegistrationService injected
    // here shares the same client instance.
    this.provideCymevioServiceProvider =
        ScopedProvider.create(
            CymevioModule_ProvideCymevioServiceFactory.create(
                builder.cymevioModule, provideRetrofitBuilderProvider));
    // Placed after the scoped CymevioService provider because it reads that field. The list and
    // status activities below follow the same pattern.
    this.nationalTrainStopListActivityMembersInjector =
        NationalTrainStopListActivity_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            provideCymevioServiceProvider);
    this.nationalTrainListActivityMembersInjector =
        NationalTrainListActivity_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            provideCymevioServiceProvider);
    this.nationalTrainStatusActivityMembersInjector =
        NationalTrainStatusActivity_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            provideCymevioServiceProvider);
    // Takes only the base three providers, while PNRStatusActivity below also takes the shared
    // CymevioService.
    this.pnrListActivityMembersInjector =
        PnrListActivity_MembersInjector.create(
            provideAppContextProvider, getCymeVioTrackerProvider, provideOttoBusProvider);
    this.pNRStatusActivityMembersInjector =
        PNRStatusActivity_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            provideCymevioServiceProvider);
    // Scoped like CymevioService, and built on the same unscoped Retrofit builder provider. The
    // first get() therefore asks the module for a builder once and caches the resulting client.
    this.provideGooglePlacesServiceProvider =
        ScopedProvider.create(
            CymevioModule_ProvideGooglePlacesServiceFactory.create(
                builder.cymevioModule, provideRetrofitBuilderProvider));
    // Combines the local database, the Places client and LocationUtils. Each must be created
    // earlier in this method, which is why this injector comes after the Places provider.
    this.atoBStopListActivityMembersInjector =
        AtoBStopListActivity_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            getLocalDbProvider,
            provideGooglePlacesServiceProvider,
            getLocationUtilsProvider);
    // Takes LocationUtils but not the database, unlike the stop-list activity above.
    this.atoBResultActivityMembersInjector =
        AtoBResultActivity_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            getLocationUtilsProvider);
    this.timetableBusRouteListActivityMembersInjector =
        TimetableBusRouteListActivity_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            getLocalDbProvider);
    this.timetableBusStopListActivityMembersInjector =
        TimetableBusStopListActivity_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            getLocalDbProvider);
    // Fills the three fields shared by every fragment. The fragment injectors below take the same
    // three providers first, followed by their own extras.
    this.cymevioFragmentBaseMembersInjector =
        CymevioFragmentBase_MembersInjector.create(
            provideAppContextProvider, getCymeVioTrackerProvider, provideOttoBusProvider);
    this.addMyPlacesFragmentMembersInjector =
        AddMyPlacesFragment_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            provideGooglePlacesServiceProvider);
    // Takes both LocationUtils and CymevioService, so it depends on two scoped providers created
    // earlier.
    this.atoBResultFragmentMembersInjector =
        AtoBResultFragment_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            getLocationUtilsProvider,
            provideCymevioServiceProvider);
    this.timetableResultBaseFragmentMembersInjector =
        TimetableResultBaseFragment_MembersInjector.create(
            provideAppContextProvider, getCymeVioTrackerProvider, provideOttoBusProvider);
    this.googlePlaceListFragmentMembersInjector =
        GooglePlaceListFragment_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            provideGooglePlacesServiceProvider);
    this.nationalTrainAtoBResultFragmentMembersInjector =
        NationalTrainAtoBResultFragment_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            provideCymevioServiceProvider);
    this.nationalTrainAtoBResultDetailFragmentMembersInjector =
        NationalTrainAtoBResultDetailFragment_MembersInjector.create(
            provideAppContextProvider, getCymeVioTrackerProvider, provideOttoBusProvider);
    // Created just before CityHomeFragment's injector, the only consumer of this provider.
    this.getNetworkConnectivityReceiverProvider =
        ScopedProvider.create(
            CymevioModule_GetNetworkConnectivityReceiverFactory.create(
                builder.cymevioModule));
    // Mixes the unscoped database provider with the scoped network receiver. Each injection may
    // therefore get a database from a new module call but always the same receiver.
    this.cityHomeFragmentMembersInjector =
        CityHomeFragment_MembersInjector.create(
            provideAppContextProvider,
            getCymeVioTrackerProvider,
            provideOttoBusProvider,
            getLocalDbProvider,
            getNetworkConnectivityReceiverProvider);
    // LocationUtils is itself an injection target: it receives the shared Bus and tracker after
    // its module creates it.
    this.locationUtilsMembersInjector =
        LocationUtils_MembersInjector.create(provideOttoBusProvider, getCymeVioTrackerProvider);
    // RegistrationService gets the context, the shared CymevioService and the tracker, but no Bus.
    this.registrationServiceMembersInjector =
        RegistrationService_MembersInjector.create(
            provideAppContextProvider,
            provideCymevioServiceProvider,
            getCymeVioTrackerProvider);
    // The view receives only the shared Bus, which is how its selections can reach listeners
    // elsewhere.
    this.multiModeSelectorViewMembersInjector =
        MultiModeSelectorView_MembersInjector.create(provideOttoBusProvider);
    // The only target that takes the ObjectMapper directly, alongside the Bus and context.
    this.reportIssueViewMembersInjector =
        ReportIssueView_MembersInjector.create(
            provideOttoBusProvider, provideAppContextProvider, provideObjectMapperProvider);
    // Both database classes receive only the tracker.
    this.timetableDBMembersInjector =
        TimetableDB_MembersInjector.create(getCymeVioTrackerProvider);
    this.userDataDBMembersInjector =
        UserDataDB_MembersInjector.create(getCymeVioTrackerProvider);
    // The service gets the tracker, context and Bus, in that order, unlike the screens, which
    // start with the context.
    this.notificationListenerServiceMembersInjector =
        NotificationListenerService_MembersInjector.create(
            getCymeVioTrackerProvider, provideAppContextProvider, provideOttoBusProvider);
    // Scoped, so the context's AlarmManager is resolved once and reused on every later get().
    this.provideAlarmManagerProvider =
        ScopedProvider.create(
            AndroidModule_ProvideAlarmManagerFactory.create(
                builder.androidModule, provideAppContextProvider));
    // Must follow the AlarmManager provider above, which is its only dependency besides the
    // context.
    this.locationChangeAlarmServiceMembersInjector =
        LocationChangeAlarmService_MembersInjector.create(
            provideAppContextProvider, provideAlarmManagerProvider);
    // Takes the shared Bus and LocationUtils, so this receiver and MainActivity work with the same
    // LocationUtils instance.
    this.internetConnectivityReceiverMembersInjector =
        InternetConnectivityReceiver_MembersInjector.create(
            provideOttoBusProvider, getLocationUtilsProvider);
    this.notificationCancelReceiverMembersInjector =
        NotificationCancelReceiver_MembersInjector.create(getCymeVioTrackerProvider);
    // Receives only LocationUtils.
    this.gpsConnectivityReceiverMembersInjector =
        GpsConnectivityReceiver_MembersInjector.create(getLocationUtilsProvider);
    // Gets the Bus, LocationUtils and tracker. Because two of these are scoped, location updates
    // handled here touch the same objects the screens use.
    this.locationUpdateReceiverMembersInjector =
        LocationUpdateReceiver_MembersInjector.create(
            provideOttoBusProvider, getLocationUtilsProvider, getCymeVioTrackerProvider);
    this.atoBResultIntermediateStopsAdapterMembersInjector =
        AtoBResultIntermediateStopsAdapter_MembersInjector.create(provideOttoBusProvider);
    this.languageDataAsyncAdapterMembersInjector =
        LanguageDataAsyncAdapter_MembersInjector.create(getCymeVioTrackerProvider);
    this.notificationAdapterMembersInjector =
        NotificationAdapter_MembersInjector.create(provideOttoBusProvider);
    // The injector for a nested view holder type, wired like the others: the tracker, then the
    // Bus.
    this.privateModeViewHolderMembersInjector =
        AtoBResultAdapter$PrivateModeViewHolder_MembersInjector.create(
            getCymeVioTrackerProvider, provideOttoBusProvider);
    this.timetableAsyncAdapterMembersInjector =
        TimetableAsyncAdapter_MembersInjector.create(
            provideOttoBusProvider, getCymeVioTrackerProvider);
    this.timetableResultDetailAdapterMembersInjector =
        TimetableResultDetailAdapter_MembersInjector.create(provideOttoBusProvider);
    // Scoped like the other HTTP clients, and the last provider created because only the sync
    // adapter below needs it.
    this.provideUserDataServiceProvider =
        ScopedProvider.create(
            CymevioModule_ProvideUserDataServiceFactory.create(
                builder.cymevioModule, provideRetrofitBuilderProvider));
    this.userDataSyncAdapterMembersInjector =
        UserDataSyncAdapter_MembersInjector.create(
            provideUserDataServiceProvider, getCymeVioTrackerProvider);
  }

  /**
   * Java picks this overload by the declared type at the call site. A MainActivity passed as a
   * CymevioActivityBase reference therefore gets only the three base fields, not MainActivity's
   * extras.
   */
  @Override
  public void inject(CymevioActivityBase baseActivity) {
    cymevioActivityBaseMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public void inject(UberActivity activity) {
    uberActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ChangeCityActivity activity) {
    changeCityActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(HelplineInfoActivity activity) {
    helplineInfoActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(UserFeedbackActivity activity) {
    userFeedbackActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TimetableTrainMetroStopListActivity activity) {
    timetableTrainMetroStopListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    // Fills all six of MainActivity's injected dependencies from the providers wired in
    // initialize.
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NationalTrainAtoBResultActivity activity) {
    nationalTrainAtoBResultActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NationalTrainAtoBActvitiy activity) {
    nationalTrainAtoBActvitiyMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NationalTrainStopListActivity activity) {
    nationalTrainStopListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NationalTrainListActivity activity) {
    nationalTrainListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NationalTrainStatusActivity activity) {
    nationalTrainStatusActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PnrListActivity pnrListActivity) {
    pnrListActivityMembersInjector.injectMembers(pnrListActivity);
  }

  @Override
  public void inject(PNRStatusActivity activity) {
    pNRStatusActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AtoBStopListActivity activity) {
    atoBStopListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AtoBResultActivity activity) {
    atoBResultActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TimetableBusRouteListActivity activity) {
    timetableBusRouteListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TimetableBusStopListActivity activity) {
    timetableBusStopListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Same static overload rule as the base activity: a fragment typed as CymevioFragmentBase
   * receives only the context, tracker and Bus.
   */
  @Override
  public void inject(CymevioFragmentBase baseFragment) {
    cymevioFragmentBaseMembersInjector.injectMembers(baseFragment);
  }

  @Override
  public void inject(AddMyPlacesFragment fragment) {
    addMyPlacesFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AtoBResultFragment fragment) {
    atoBResultFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(TimetableResultBaseFragment fragment) {
    timetableResultBaseFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(GooglePlaceListFragment fragment) {
    googlePlaceListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NationalTrainAtoBResultFragment fragment) {
    nationalTrainAtoBResultFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NationalTrainAtoBResultDetailFragment fragment) {
    nationalTrainAtoBResultDetailFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CityHomeFragment fragment) {
    cityHomeFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Fills LocationUtils' fields with the shared Bus and tracker. Instances obtained through the
   * scoped provider are a separate path from this call.
   */
  @Override
  public void inject(LocationUtils object) {
    locationUtilsMembersInjector.injectMembers(object);
  }

  /**
   * Gives the service the shared CymevioService, so registration calls go through the same client
   * the screens use.
   */
  @Override
  public void inject(RegistrationService object) {
    registrationServiceMembersInjector.injectMembers(object);
  }

  @Override
  public void inject(MultiModeSelectorView object) {
    multiModeSelectorViewMembersInjector.injectMembers(object);
  }

  @Override
  public void inject(ReportIssueView object) {
    reportIssueViewMembersInjector.injectMembers(object);
  }

  @Override
  public void inject(TimetableDB db) {
    timetableDBMembersInjector.injectMembers(db);
  }

  @Override
  public void inject(UserDataDB db) {
    userDataDBMembersInjector.injectMembers(db);
  }

  @Override
  public void inject(CymevioService service) {
    // No members are injected into CymevioService. This call does nothing but keeps the
    // component method valid.
    MembersInjectors.<CymevioService>noOp().injectMembers(service);
  }

  @Override
  public void inject(NotificationListenerService service) {
    notificationListenerServiceMembersInjector.injectMembers(service);
  }

  /**
   * Like the CymevioService overload, this one fills nothing.
   */
  @Override
  public void inject(GooglePlacesService service) {
    MembersInjectors.<GooglePlacesService>noOp().injectMembers(service);
  }

  @Override
  public void inject(LocationChangeAlarmService object) {
    locationChangeAlarmServiceMembersInjector.injectMembers(object);
  }

  /**
   * Likewise a no-op for OlaService, for which no provider exists here either.
   */
  @Override
  public void inject(OlaService service) {
    MembersInjectors.<OlaService>noOp().injectMembers(service);
  }

  @Override
  public void inject(UberService service) {
    MembersInjectors.<UberService>noOp().injectMembers(service);
  }

  @Override
  public void inject(UserDataService service) {
    MembersInjectors.<UserDataService>noOp().injectMembers(service);
  }

  /**
   * The receiver gets the shared Bus and LocationUtils.
   */
  @Override
  public void inject(InternetConnectivityReceiver object) {
    internetConnectivityReceiverMembersInjector.injectMembers(object);
  }

  @Override
  public void inject(NotificationCancelReceiver object) {
    notificationCancelReceiverMembersInjector.injectMembers(object);
  }

  @Override
  public void inject(GpsConnectivityReceiver object) {
    gpsConnectivityReceiverMembersInjector.injectMembers(object);
  }

  @Override
  public void inject(LocationUpdateReceiver object) {
    locationUpdateReceiverMembersInjector.injectMembers(object);
  }

  @Override
  public void inject(AtoBResultIntermediateStopsAdapter object) {
    atoBResultIntermediateStopsAdapterMembersInjector.injectMembers(object);
  }

  @Override
  public void inject(LanguageDataAsyncAdapter object) {
    languageDataAsyncAdapterMembersInjector.injectMembers(object);
  }

  @Override
  public void inject(NotificationAdapter object) {
    notificationAdapterMembersInjector.injectMembers(object);
  }

  /**
   * The nested holder type is passed like any other target.
   */
  @Override
  public void inject(AtoBResultAdapter.PrivateModeViewHolder object) {
    privateModeViewHolderMembersInjector.injectMembers(object);
  }

  @Override
  public void inject(TimetableAsyncAdapter object) {
    timetableAsyncAdapterMembersInjector.injectMembers(object);
  }

  @Override
  public void inject(TimetableResultDetailAdapter object) {
    timetableResultDetailAdapterMembersInjector.injectMembers(object);
  }

  /**
   * The last injector, and the only consumer of the scoped UserDataService.
   */
  @Override
  public void inject(UserDataSyncAdapter object) {
    userDataSyncAdapterMembersInjector.injectMembers(object);
  }

  /**
   * Collects both modules in any order. Calling a setter twice keeps the last value, and each
   * build() makes an independent component with its own cached scoped instances.
   */
  public static final class Builder {
    /**
     * Stays null until its setter is called, and build() fails while it is null.
     */
    private CymevioModule cymevioModule;

    private AndroidModule androidModule;

    /**
     * Private, so builder() is the only way to get an instance.
     */
    private Builder() {}

    /**
     * Checks AndroidModule first, so when both modules are missing the error names AndroidModule.
     */
    public ApplicationComponent build() {
      // A null here means androidModule() was never called, because that setter rejects null.
      if (androidModule == null) {
        throw new IllegalStateException(AndroidModule.class.getCanonicalName() + " must be set");
      }
      if (cymevioModule == null) {
        throw new IllegalStateException(
            CymevioModule.class.getCanonicalName() + " must be set");
      }
      // Passes itself to the constructor, which reads both module fields during initialize.
      return new DaggerApplicationComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws on null here, so a null module fails at the setter instead
     * of at build().
     */
    public Builder cymevioModule(CymevioModule cymevioModule) {
      this.cymevioModule = Preconditions.checkNotNull(cymevioModule);
      return this;
    }

    /**
     * Same null check as the other setter; this module is the source of the context and
     * AlarmManager providers.
     */
    public Builder androidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }
  }
}
