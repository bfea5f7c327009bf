/*
 * Declares the single dependency graph built from AndroidModule and CymevioModule. @Singleton ties
 * every @Singleton provider in both modules to one instance of this component. Each inject method
 * fills the @Inject fields of the object passed in, using providers from those two modules. Dagger
 * chooses which fields to fill from the parameter's declared type at compile time. So an object
 * passed through an overload for its supertype receives only the supertype's injected fields, even
 * when its own class declares more. Injector builds the component and supplies both modules,
 * because neither has a no-argument constructor.
 */
package com.cymevio.ui.framework;

import com.cymevio.database.TimetableDB;
import com.cymevio.database.UserDataDB;
import com.cymevio.receiver.GpsConnectivityReceiver;
import com.cymevio.receiver.InternetConnectivityReceiver;
import com.cymevio.receiver.LocationUpdateReceiver;
import com.cymevio.receiver.NotificationCancelReceiver;
import com.cymevio.service.impl.GooglePlacesService;
import com.cymevio.service.impl.LocationChangeAlarmService;
import com.cymevio.service.impl.NotificationListenerService;
import com.cymevio.service.impl.OlaService;
import com.cymevio.service.impl.RegistrationService;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.service.impl.UberService;
import com.cymevio.service.impl.UserDataService;
import com.cymevio.ui.activity.AtoBResultActivity;
import com.cymevio.ui.activity.AtoBStopListActivity;
import com.cymevio.ui.activity.ChangeCityActivity;
import com.cymevio.ui.activity.HelplineInfoActivity;
import com.cymevio.ui.activity.MainActivity;
import com.cymevio.ui.activity.NationalTrainAtoBActvitiy;
import com.cymevio.ui.activity.NationalTrainAtoBResultActivity;
import com.cymevio.ui.activity.NationalTrainListActivity;
import com.cymevio.ui.activity.NationalTrainStatusActivity;
import com.cymevio.ui.activity.NationalTrainStopListActivity;
import com.cymevio.ui.activity.PNRStatusActivity;
import com.cymevio.ui.activity.PnrListActivity;
import com.cymevio.ui.activity.TimetableBusRouteListActivity;
import com.cymevio.ui.activity.TimetableBusStopListActivity;
import com.cymevio.ui.activity.TimetableTrainMetroStopListActivity;
import com.cymevio.ui.activity.UberActivity;
import com.cymevio.ui.activity.UserFeedbackActivity;
import com.cymevio.ui.adapter.AtoBResultAdapter;
import com.cymevio.ui.adapter.AtoBResultIntermediateStopsAdapter;
import com.cymevio.ui.adapter.LanguageDataAsyncAdapter;
import com.cymevio.ui.adapter.NotificationAdapter;
import com.cymevio.ui.adapter.TimetableAsyncAdapter;
import com.cymevio.ui.adapter.TimetableResultDetailAdapter;
import com.cymevio.ui.adapter.UserDataSyncAdapter;
import com.cymevio.ui.fragment.AddMyPlacesFragment;
import com.cymevio.ui.fragment.AtoBResultFragment;
import com.cymevio.ui.fragment.CityHomeFragment;
import com.cymevio.ui.fragment.GooglePlaceListFragment;
import com.cymevio.ui.fragment.NationalTrainAtoBResultDetailFragment;
import com.cymevio.ui.fragment.NationalTrainAtoBResultFragment;
import com.cymevio.ui.fragment.TimetableResultBaseFragment;
import com.cymevio.ui.view.MultiModeSelectorView;
import com.cymevio.ui.view.ReportIssueView;
import com.cymevio.util.LocationUtils;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AndroidModule.class,CymevioModule.class })
public interface ApplicationComponent {

    // Fills context, tracker and bus as CymevioActivityBase_MembersInjector shows. A subclass with
    // @Inject fields of its own needs a dedicated overload here, or those fields stay null.
    void inject(CymevioActivityBase cymevioActivityBase);

    // Handles the fragment base type the same way: context, tracker and bus are set. Fields
    // declared further down the hierarchy are not set through this overload.
    void inject(CymevioFragmentBase object);

    void inject(AtoBStopListActivity atoBStopListActivity);

    void inject(AtoBResultActivity atoBResultActivity);

    void inject(ChangeCityActivity changeCityActivity);

    void inject(GooglePlaceListFragment googlePlaceListFragment);

    void inject(NationalTrainListActivity nationalTrainListActivity);

    void inject(NationalTrainStopListActivity nationalTrainListActivity);

    void inject(NationalTrainAtoBResultFragment nationalTrainAtoBResultFragment);

    void inject(NationalTrainAtoBResultActivity nationalTrainAtoBResultActivity);

    void inject(NationalTrainAtoBResultDetailFragment nationalTrainAtoBResultDetailFragment);

    void inject(AtoBResultFragment atoBResultFragment);

    void inject(AtoBResultIntermediateStopsAdapter atoBResultIntermediateStopsAdapter);

    void inject(TimetableBusStopListActivity timetableBusStopListActivity);

    // Takes a nested view-holder type, so field injection works for objects that are neither
    // activities nor fragments, provided one of their methods calls this.
    void inject(AtoBResultAdapter.PrivateModeViewHolder privateModeViewHolder);

    void inject(MultiModeSelectorView multiModeSelectorView);

    void inject(TimetableTrainMetroStopListActivity timetableTrainMetroStopListActivity);

    void inject(CityHomeFragment cityHomeFragment);

    void inject(NotificationAdapter notificationAdapter);

    // UserDataService is also constructed by CymevioModule, so this overload is how its own
    // @Inject fields get filled after construction.
    void inject(UserDataService userDataService);

    void inject(LocationUtils locationUtils);

    void inject(LocationChangeAlarmService locationChangeAlarmService);

    void inject(TimetableAsyncAdapter timetableAsyncAdapter);

    void inject(UserDataSyncAdapter userDataSyncAdapter);

    void inject(LanguageDataAsyncAdapter languageDataAsyncAdapter);

    void inject(RegistrationService registrationService);

    void inject(NotificationCancelReceiver notificationCancelReceiver);

    void inject(MainActivity mainActivity);

    void inject(AddMyPlacesFragment addMyPlacesFragment);

    void inject(HelplineInfoActivity helplineInfoActivity);

    void inject(UserFeedbackActivity userFeedbackActivity);

    void inject(TimetableBusRouteListActivity timetableBusRouteListActivity);

    void inject(GooglePlacesService googlePlacesService);

    void inject(TimetableResultBaseFragment timetableResultBaseFragment);

    void inject(TimetableResultDetailAdapter timetableResultDetailAdapter);

    // Objects built with new inside @Provides methods, such as TimetableDB from
    // CymevioModule.getLocalDb, get no field injection from Dagger. Their @Inject fields are
    // filled only if code calls an overload like this one.
    void inject(TimetableDB timetableDB);

    void inject(CymevioService cymevioService);

    void inject(LocationUpdateReceiver locationUpdateReceiver);

    void inject(PNRStatusActivity pnrStatusActivity);

    void inject(UserDataDB userDataDB);

    void inject(PnrListActivity pnrListActivity);

    void inject(NationalTrainStatusActivity nationalTrainStatusActivity);

    void inject(NotificationListenerService notificationListenerService);

    void inject(NationalTrainAtoBActvitiy nationalTrainAtoBActvitiy);

    void inject(InternetConnectivityReceiver internetConnectivityReceiver);

    void inject(ReportIssueView reportIssueView);

    void inject(GpsConnectivityReceiver gpsConnectivityReceiver);

    // Applies to the instance built by CymevioModule.provideUberService as well, since that
    // provider uses a plain constructor.
    void inject(UberService service);

    void inject(UberActivity uberActivity);

    // New types that need injection must be added as further overloads, because there is no
    // catch-all inject method.
    void inject(OlaService olaService);



}
