/*
 * Builds the home screen: a tabbed ViewPager with a city page (left out when the current region is
 * India) and a national page, plus a navigation drawer of actions. onCreate binds the views and
 * starts background work: update checks, registration, and language and user-data sync. It also
 * builds a GoogleApiClient that onStart connects and onStop disconnects; location settings checks,
 * app-index actions and invitation updates all go through that client. Location permission runs
 * from onStart through the permission callbacks into showGpsEnableDialog, whose outcome returns
 * via onResult and onActivityResult. onResume turns notification extras on the current intent into
 * an in-app action, marks the notification read and strips the extras.
 */
package com.cymevio.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.rampo.updatechecker.UpdateChecker;
import com.cymevio.R;
import com.cymevio.database.NotificationsDB;
import com.cymevio.database.TimetableDB;
import com.cymevio.lib.apprater.AppRater;
import com.cymevio.pojo.NotificationData;
import com.cymevio.pojo.local.HelplineInfo;
import com.cymevio.pojo.local.Region;
import com.cymevio.receiver.GpsConnectivityReceiver;
import com.cymevio.service.impl.LocationChangeAlarmService;
import com.cymevio.service.impl.RegistrationService;
import com.cymevio.ui.adapter.HomeFragmentPagerAdapter;
import com.cymevio.ui.fragment.CityHomeFragment;
import com.cymevio.ui.fragment.NationalHomeFragment;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.ui.libs.PagerSlidingTabStrip;
import com.cymevio.ui.listener.LanguageDataSyncListener;
import com.cymevio.util.ImageUtils;
import com.cymevio.util.LanguageUtils;
import com.cymevio.util.Ln;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.LocationUtils;
import com.cymevio.util.NetworkUtils;
import com.cymevio.util.PermissionUtils;
import com.cymevio.util.SyncUtils;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.Duration;

/**
 * Hosts the {@link CityHomeFragment} and {@link NationalHomeFragment}
 * fragments in swipeable tabs.
 */
public class MainActivity extends CymevioActivityBase implements
        NavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener, GoogleApiClient
                .ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>,
        LanguageDataSyncListener, PermissionUtils.OnPermissionAvailable {

    /**
     * Request code for the location settings resolution started in onResult; onActivityResult
     * matches it to log the user's choice and fetch a location.
     */
    private static final int REQUEST_CHECK_SETTINGS = 0;
    /**
     * Request code for the invitation screen opened from the drawer; onActivityResult reads the
     * sent invitation ids under this code.
     */
    private static final int REQUEST_INVITE_CODE = 3;
    private static final String SCREEN_NAME = "Main";
    /**
     * In-app deep link paired with WEB_URL; both go into every app-index view action started in
     * onStart and ended in onStop.
     */
    private static final Uri APP_URI = Uri.parse("android-app://com.cymevio/http/routeguide.example/search/");
    private static final Uri WEB_URL = Uri.parse("http://routeguide.example/search/");
    /**
     * Registered in onResume for provider-change broadcasts and unregistered in onPause, so those
     * two calls must stay paired.
     */
    protected GpsConnectivityReceiver gpsConnectivityReceiver;
    @BindView(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.nav_view)
    protected NavigationView navigationView;
    @BindView(R.id.cpi_header)
    protected PagerSlidingTabStrip headerView;
    @BindView(R.id.viewpager)
    protected ViewPager viewPager;
    /**
     * Filled by the injector in onCreate rather than built here; onResume and onPause call into
     * both, so injection must already have run.
     */
    protected LocationUtils locationUtils;
    protected LocationChangeAlarmService locationChangeAlarmService;
    /**
     * Index of the page last reported by onPageSelected; onBackPressed reads it to step from page
     * 1 back to page 0 before leaving.
     */
    private int selectedPage;
    /**
     * Holds a referral intent that arrived while googleApiClient was not connected; onConnected
     * replays it once and then clears it.
     */
    private Intent mCachedInvitationIntent;
    private GoogleApiClient googleApiClient;
    /**
     * Notification store that onResume consults to decide whether intent extras describe a pending
     * notification.
     */
    private NotificationsDB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before any use of the @BindView fields below, and injection before
        // onResume uses locationUtils and locationChangeAlarmService.
        ButterKnife.bind(this);
        Injector.getComponent().inject(this);

        // Passing a null drawable removes the shadow drawn beside the open drawer.
        mDrawerLayout.setDrawerShadow(null, GravityCompat.START);
        if (navigationView != null) {
            View navigationHeaderView = navigationView.inflateHeaderView(R.layout.view_nav_header);
            ImageView iconDrawerHeader = (ImageView) navigationHeaderView.findViewById(R.id.icon_drawer_header);
            ImageUtils.loadImage(context, iconDrawerHeader, "http://cdn.routeguide.example/web/images/android/icon_drawer_header.jpg");
            navigationView.setNavigationItemSelectedListener(this);

            final MenuItem inviteMenu = navigationView.getMenu().findItem(R.id.invite_friends);
            // The invite entry relies on Google Play services, so it is shown only when they are
            // available on the device.
            if (UIUtils.isGooglePlayAvailable(context)) {
                inviteMenu.setVisible(true);
            } else {
                inviteMenu.setVisible(false);
            }

            final MenuItem cityInfo = navigationView.getMenu().findItem(R.id.city_info);
            TimetableDB timetableDB = new TimetableDB(context);
            // The callback shows the city info entry only when the loaded map has at least one
            // entry; a null or empty map hides it. It may run after onCreate has returned.
            timetableDB.getCityInfoAsync(new TimetableDB.OnCityInfoLoaded() {
                @Override
                public void onCityInfoLoaded(Map<Integer, List<HelplineInfo>> cityInfoList) {
                    if (cityInfoList != null && !cityInfoList.isEmpty()) {
                        cityInfo.setVisible(true);
                    } else {
                        cityInfo.setVisible(false);
                    }
                }
            });
        }

        // Fragment order must match the order of tab views built below, because the adapter pairs
        // them by index: outside India index 0 is the city page and 1 the national page; in India
        // the national page alone is index 0.
        List<Fragment> fragments = new ArrayList<>();
        fragments.clear();

        // The region id is compared case-insensitively, so the city page is added for every region
        // except India.
        if (!Region.REGION_INDIA.id.equalsIgnoreCase(Region.getCurrRegion().id)) {
            CityHomeFragment cityHomeFragment = new CityHomeFragment();
            fragments.add(cityHomeFragment);
        }

        NationalHomeFragment nationalHomeFragment = new NationalHomeFragment();
        fragments.add(nationalHomeFragment);

        List<View> views = new ArrayList<>();
        // Zero width with weight 0.5 for every tab makes two tabs split the strip equally; the
        // height is 56 dp converted to pixels.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,
                UIUtils.dpToPx(56), 0.5f);

        if (!Region.REGION_INDIA.id.equalsIgnoreCase(Region.getCurrRegion().id)) {
            View cityView = PagerSlidingTabStrip.getTabView(getLayoutInflater(),
                    Region.getCurrRegion().name, R.drawable.icon_city);
            cityView.setLayoutParams(param);
            views.add(cityView);
        } else {
            // Show alert dialog to user to choose city
            if (!LocalConfig.getBooleanValue(context, "is_select_city_dialog_shown", false)) {
                showSelectCityDialog();
                LocalConfig.putBooleanValue(context, "is_select_city_dialog_shown", true);
            }
        }
        View nationalView = PagerSlidingTabStrip.getTabView(getLayoutInflater(), "National",
                R.drawable.icon_national);
        nationalView.setLayoutParams(param);
        views.add(nationalView);

        HomeFragmentPagerAdapter bootstrapPagerAdapter = new HomeFragmentPagerAdapter(fragments, views,
                getSupportFragmentManager());

        // The adapter must be set before the strip is attached, so the strip can read the pages
        // and their tab views.
        viewPager.setAdapter(bootstrapPagerAdapter);
        headerView.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        // The toggle ties the toolbar's drawer icon to the drawer; on each open or close,
        // invalidateOptionsMenu rebuilds the menu for the new state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.open_drawer, R.string.close_drawer) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the icon with the drawer's current open or closed state.
        drawerToggle.syncState();

        // Built here but connected only in onStart; settings checks, app-index actions and
        // invitation updates need a connected client.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addApi(AppIndex.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Update checks and the rating prompt run only when Play services exist and the network is
        // up, and not for an activity already finishing.
        if (!isFinishing() && UIUtils.isGooglePlayAvailable(context) && NetworkUtils.isNetworkConnected(context)) {
            // initialize updateChecker
            new UpdateChecker(this);
            UpdateChecker.start();

            // Prompt the user to rate the app after a number of launches
            AppRater.app_launched(this, 7, 10, 7, 10);
        }

        // Logs the network type once per creation; a connection that is neither Wi-Fi nor cellular
        // logs nothing.
        if (NetworkUtils.isNetworkConnected(this)) {
            if (NetworkUtils.isWiFiConn(this)) {
                tracker.logHit(SCREEN_NAME, "NetworkType", "Wifi", "");
            } else if (NetworkUtils.isCellularConn(this)) {
                tracker.logHit(SCREEN_NAME, "NetworkType", "Cellular", "");
            }
        } else {
            tracker.logHit(SCREEN_NAME, "NetworkType", "Offline", "");
        }

        // First-run marker: the device id hit is logged once, and the flag set beforehand stops it
        // from repeating on later launches.
        if (!LocalConfig.getBooleanValue(context, "PRE_INSTALLED", false)) {
            LocalConfig.putBooleanValue(context, "PRE_INSTALLED", true);
            tracker.logHit("PREINSTALLED", "prod", LocalConfig.getDeviceId(context), "");
        }

        // Register the app in background
        RegistrationService registrationService = new RegistrationService();
        registrationService.registerInBackground();

        // Language data sync if app language not "English"
        String lang = LanguageUtils.getLanguage(context);
        // Any language other than "en" triggers a sync; on success onLanguageDataSyncComplete
        // stores the device locale's language.
        if (!"en".equalsIgnoreCase(lang)) {
            SyncUtils.languageSyncRefresh(context, this);
        }

        // User Data Sync to Server
        long syncTimeInMillis = LocalConfig.getLongValue(context, "user_data_sync_time");
        // Syncs when no time is stored (zero or less) or a whole day has passed. Example: a time
        // 30 hours ago gives getStandardDays 1 and syncs; 20 hours ago gives 0 and skips.
        if (syncTimeInMillis > 0) {
            Duration duration = new Duration(syncTimeInMillis, System.currentTimeMillis());
            if (duration.getStandardDays() > 0) {
                SyncUtils.userDataServerSync(context);
            }
        } else {
            SyncUtils.userDataServerSync(context);
        }

        // Runs after the language sync check, so a stored "Default" still triggers that sync
        // before it is replaced with "en".
        if ("Default".equalsIgnoreCase(LanguageUtils.getLanguage(context))) {
            LanguageUtils.putLanguage(context, "en");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current, so onStart's referral check and onResume's notification
        // handling read the newest intent instead of the launch intent.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bus.register(this);
        supportInvalidateOptionsMenu();
        // Updates start here and stop in onPause, so they run only while the activity is in the
        // foreground.
        locationUtils.startLocationUpdates();
        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");

        // Listens for location provider changes; matched by unregisterReceiver in onPause.
        registerReceiver(gpsConnectivityReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        if (db == null) {
            db = new NotificationsDB(context);
        }
        int count = db.getNotificationStatusCount();
        // Extras are handled as a notification only when the store reports a positive count; with
        // zero, any extras on the intent are left as they are.
        if (count > 0) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                NotificationData notificationData = new NotificationData();
                // Every field is read as a string; a missing key leaves that field null.
                notificationData.notificationId = extras.getString("id");
                notificationData.title = extras.getString("title");
                notificationData.message = extras.getString("message");
                notificationData.action = extras.getString("action");
                notificationData.imageLink = extras.getString("imageLink");
                notificationData.sourceText = extras.getString("sourceText");
                notificationData.sourceLink = extras.getString("sourceLink");
                // The notification is acted on first, then stored as read under the id taken from
                // the extras.
                processNotification(notificationData, this);
                notificationData.status = "read";
                db.updateNotificationStatus(notificationData);
                // Swapping in a copy without extras stops a later onResume from handling the same
                // notification again.
                setIntent(new Intent(getIntent()).replaceExtras((Bundle) null));
            }
        }
        db.close();
        locationChangeAlarmService.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // connect is asynchronous, so the client may not yet be connected when the app-index
        // action starts or a referral is checked below.
        if (googleApiClient != null) {
            googleApiClient.connect();
            Action viewAction = Action.newAction(
                    Action.TYPE_VIEW,
                    "CymeVio",
                    WEB_URL,
                    APP_URI
            );
            AppIndex.AppIndexApi.start(googleApiClient, viewAction);
        }

        // Location permission is requested only outside India, matching the city page; the answer
        // comes back with request code 2.
        if (!Region.REGION_INDIA.id.equalsIgnoreCase(Region.getCurrRegion().id)) {
            PermissionUtils.checkPermission(this, this, Manifest.permission.ACCESS_FINE_LOCATION, 2);
        }

        // The title carries the region name; onStop builds the same title so the ended action
        // matches the one started here.
        String title = "Search Bus, Train, Metro in " + Region.getCurrRegion().name;
        Action viewAction = Action.newAction(Action.TYPE_VIEW, title, WEB_URL, APP_URI);
        AppIndex.AppIndexApi.start(googleApiClient, viewAction);
        // Referrals are checked on each start; if the client isn't connected yet, the intent is
        // cached until onConnected.
        processReferralIntent(getIntent());
    }

    @Override
    public void onPermissionAvailable(boolean isPermissionAvailable, int requestCode) {
        // Only request code 2 with permission available leads to the GPS settings check; other
        // cases do nothing here.
        if (requestCode == 2 && isPermissionAvailable) {
            showGpsEnableDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Granted only when there is exactly one result and it is PERMISSION_GRANTED; an
                // empty array from an interrupted request counts as denied.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showGpsEnableDialog();
                } else {
                    // The denial explanation is shown at most once, since the flag is set after
                    // showing, and never while the activity is finishing.
                    if (!LocalConfig.getBooleanValue(context, "is_location_permission_shown", false) &&
                            !isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getResources().getString(R.string.message_enable_permission_from));
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        LocalConfig.putBooleanValue(context, "is_location_permission_shown", true);
                    }
                }
                break;
            }
            default: {
                // Any other request code is left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onStop() {
        String title = "Search Bus, Train, Metro in " + Region.getCurrRegion().name;
        Action viewAction = Action.newAction(Action.TYPE_VIEW, title, WEB_URL, APP_URI);
        // The action is ended while the client is still connected, before the disconnect below.
        AppIndex.AppIndexApi.end(googleApiClient, viewAction);
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        // Mirrors registration in onResume; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        unregisterReceiver(gpsConnectivityReceiver);
        locationUtils.stopLocationUpdates();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then returns from page 1 to page 0, and only then
        // leaves the activity.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else if (selectedPage == 1) {
            viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onConnected(Bundle bundle) {
        // Replays a referral that arrived before the connection, then clears it so it is applied
        // only once.
        if (mCachedInvitationIntent != null) {
            updateInvitationStatus(mCachedInvitationIntent);
            mCachedInvitationIntent = null;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // NO-OP
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // NO-OP
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        // Fetch the last known location after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                locationUtils.getLastKnownLocation();
                            }
                        }, 3000);

                        tracker.logHit(SCREEN_NAME, "LocationSettings", "Allowed", "");
                        break;
                    }
                    // Result codes other than OK and CANCELED are ignored.
                    case Activity.RESULT_CANCELED: {
                        tracker.logHit(SCREEN_NAME, "LocationSettings", "Cancelled", "");
                        break;
                    }
                }
                break;

            case REQUEST_INVITE_CODE:
                if (resultCode == RESULT_OK) {
                    // Get the invitation IDs of all sent messages
                    String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                    Ln.d(ids.length + " invitations sent successfully");
                    tracker.logHit(SCREEN_NAME, "App Invites", "Success", ids.length, "");
                } else {
                    Ln.d("Failed to send invitations");
                    tracker.logHit(SCREEN_NAME, "App Invites", "Failed", "");
                }
                break;
        }
    }

    /**
     * OK opens the city chooser; Cancel leads to a follow-up dialog. Nothing is shown while the
     * activity is finishing.
     */
    private void showSelectCityDialog() {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
            alertDialogBuilder.setTitle(getResources().getString(R.string.select_city));
            alertDialogBuilder
                    .setMessage(getResources().getString(R.string.select_city_desc))
                    .setCancelable(true)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent changeCityIntent = new Intent(context, ChangeCityActivity.class);
                            startActivity(changeCityIntent);
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showSelectCityPathDialog();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Purely informational follow-up to a cancelled city choice; its only button dismisses it.
     */
    private void showSelectCityPathDialog() {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
            alertDialogBuilder.setTitle(getResources().getString(R.string.alright));
            alertDialogBuilder
                    .setMessage(getResources().getString(R.string.select_city_path))
                    .setCancelable(true)
                    .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    private void showGpsEnableDialog() {
        if (!isFinishing()) {
            // Interval of 30 * 1000 = 30,000 ms, or 30 seconds; the request only asks whether
            // current settings satisfy it.
            LocationRequest locationRequest = LocationRequest.create().setInterval(30 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                    .checkLocationSettings(googleApiClient, builder.build());
            // The check result arrives asynchronously in onResult on this activity.
            result.setResultCallback(this);
        }
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.getStatus();
        // Only RESOLUTION_REQUIRED is acted on; success and other status codes fall through. If
        // the resolution cannot be sent, no dialog appears and onActivityResult is never called.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The drawer closes and the item is unchecked before dispatch, so no highlight stays; an
        // unknown id does nothing and the method still returns true.
        mDrawerLayout.closeDrawers();
        // Uncheck the menu item after selection
        menuItem.setChecked(false);

        switch (menuItem.getItemId()) {
            case R.id.static_map: {
                tracker.logHit("Navigation Drawer", "Nav Menu", "Static Map", "");
                Intent staticMapIntent = new Intent(context, StaticMapActivity.class);
                // The static map always opens in "Train" mode from this entry.
                staticMapIntent.putExtra("Mode", "Train");
                startActivity(staticMapIntent);
                break;
            }
            case R.id.notifications: {
                Intent notificationIntent = new Intent(context, NotificationActivity.class);
                startActivity(notificationIntent);

                tracker.logHit("Navigation Drawer", "Nav Menu", "Notifications", "");
                break;
            }
            case R.id.change_city: {
                Intent changeCityIntent = new Intent(context, ChangeCityActivity.class);
                startActivity(changeCityIntent);

                tracker.logHit("Navigation Drawer", "Nav Menu", "Change City", "");
                break;
            }
            case R.id.save_address: {
                Intent saveAddressIntent = new Intent(context, MyPlacesActivity.class);
                startActivity(saveAddressIntent);

                tracker.logHit("Navigation Drawer", "Nav Menu", "Save Address", "");
                break;
            }
            case R.id.city_info: {
                tracker.logHit("Navigation Drawer", "Nav Menu", "City Info", "");
                Intent cityInfoIntent = new Intent(context, HelplineInfoActivity.class);
                startActivity(cityInfoIntent);
                break;
            }
            case R.id.invite_friends: {
                // The deep link travels with the invitation; its result comes back under
                // REQUEST_INVITE_CODE.
                Intent inviteIntent = new AppInviteInvitation.IntentBuilder("Invite your friends to use CymeVio")
                        .setMessage("Have you used CymeVio yet?")
                        .setDeepLink(Uri.parse("cymevio://search"))
                        .build();
                startActivityForResult(inviteIntent, REQUEST_INVITE_CODE);

                tracker.logHit("Navigation Drawer", "Nav Menu", "Invite Friends", "");
                break;
            }
            case R.id.rate_app: {
                Intent intentRate = new Intent(Intent.ACTION_VIEW);
                intentRate.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.cymevio"));
                startActivity(intentRate);

                tracker.logHit("Navigation Drawer", "Nav Menu", "Rate App", "");
                break;
            }
            case R.id.feedback: {
                Intent feedbackIntent = new Intent(context, UserFeedbackActivity.class);
                startActivity(feedbackIntent);

                tracker.logHit("Navigation Drawer", "Nav Menu", "Feedback", "");
                break;
            }
            case R.id.share: {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                //noinspection deprecation
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.on_share_desc));
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_link)));

                tracker.logHit("Navigation Drawer", "Nav Menu", "Share", "");
                break;
            }
            case R.id.facebook: {
                String fbPage = "100000000000000";
                String fbProtocol = "fb://profile/";
                String fbUrl = "https://www.facebook.com/routeguideapp";

                // Tries the native app URI first; if queryIntentActivities finds no handler with
                // MATCH_DEFAULT_ONLY, it switches to the web URL before starting.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(fbProtocol + fbPage));

                PackageManager packageManager = getPackageManager();
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list.size() == 0) {
                    intent.setData(Uri.parse(fbUrl));
                }
                startActivity(intent);

                tracker.logHit("Navigation Drawer", "Nav Menu", "Facebook", "");
                break;
            }
            case R.id.twitter: {
                String username = "1000000001";
                String twtProtocol = "twitter://user?user_id=";
                String twtUrl = "https://twitter.com/routeguideapp";

                // Same fallback as the previous entry: the app URI first, the web profile if
                // nothing can open it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(twtProtocol + username));

                PackageManager packageManager = getPackageManager();
                List<ResolveInfo> list2 = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list2.size() == 0) {
                    intent.setData(Uri.parse(twtUrl));
                }
                startActivity(intent);

                tracker.logHit("Navigation Drawer", "Nav Menu", "Twitter", "");
                break;
            }
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //NO-OP
    }

    @Override
    public void onPageSelected(int position) {
        // Only selecting page 1 logs a screen name; every selection is stored for onBackPressed.
        if (position == 1) {
            tracker.logScreenName("National Search");
        }
        selectedPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //NO-OP
    }

    private void processReferralIntent(Intent intent) {
        // Intents without referral data are ignored; otherwise the invitation is updated now or
        // cached until the client connects.
        if (!AppInviteReferral.hasReferral(intent)) {
            return;
        }

        String invitationId = AppInviteReferral.getInvitationId(intent);
        String deepLink = AppInviteReferral.getDeepLink(intent);

        // Log referral information
        Ln.d("Found Referral: " + invitationId + ":" + deepLink);

        if ((googleApiClient != null) && googleApiClient.isConnected()) {
            updateInvitationStatus(intent);
        } else {
            Ln.d("Warning: GoogleAPIClient not connected, can't update invitation.");
            mCachedInvitationIntent = intent;
        }
    }

    private void updateInvitationStatus(Intent intent) {
        String invitationId = AppInviteReferral.getInvitationId(intent);

        // updateInvitationOnInstall runs only for referrals opened from the Play Store, while
        // convertInvitation runs for every referral.
        if (AppInviteReferral.isOpenedFromPlayStore(intent)) {
            AppInvite.AppInviteApi.updateInvitationOnInstall(googleApiClient, invitationId);
        }
        AppInvite.AppInviteApi.convertInvitation(googleApiClient, invitationId);
    }

    @Override
    public void onLanguageDataSyncComplete() {
        // Stores the device locale's language code when the sync completes; a failed sync leaves
        // the stored language unchanged.
        LanguageUtils.putLanguage(context, Locale.getDefault().getLanguage());
    }

    @Override
    public void onLanguageDataSyncFailed(String errorMsg) {
        // No-Op
    }

    /**
     * Acts on the action string case-insensitively: "dialog" shows an alert (needs a non-null
     * activity), "notification" opens the notification list, and "change city" opens the city
     * chooser; any other action only logs.
     */
    public void processNotification(@Nullable NotificationData notificationData, Activity activity) {
        if (notificationData != null) {
            if ("dialog".equalsIgnoreCase(notificationData.action) && null != activity) {
                if (!isFinishing()) {
                    new AlertDialog.Builder(activity)
                            .setTitle(notificationData.title)
                            .setMessage(notificationData.message)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setIcon(R.drawable.icon_app_dialog)
                            .show();
                }
            } else if ("notification".equalsIgnoreCase(notificationData.action)) {
                Intent intent = new Intent(context, NotificationActivity.class);
                // NEW_TASK is added because the start goes through context instead of this
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("change city".equalsIgnoreCase(notificationData.action)) {
                Intent intent = new Intent(context, ChangeCityActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // Logged for all non-null data, including actions that matched no branch.
            tracker.logHit(SCREEN_NAME, "Notification", "ClickedByUser", notificationData.message);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so index i
     * gives a page and its title.
     */
    public static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
}
