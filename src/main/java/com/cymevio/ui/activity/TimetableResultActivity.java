/*
 * Hosts the timetable result fragment for a stop and route request, and registers that view with
 * app indexing. The request comes either from a "request" Parcelable extra or, for ACTION_VIEW
 * intents, from a deep-link path parsed by getRequestFromUri, which clears validRequest when a
 * part is missing. onCreate only adds the fragment when the request is valid. onStart builds
 * APP_URI and starts the index action, and onStop ends the same action with that APP_URI, so
 * onStart must run before onStop. Back and home go to the fragment first and close the activity
 * only if the fragment does not handle them.
 */
package com.cymevio.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cymevio.R;
import com.cymevio.database.TimetableDB;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.Region;
import com.cymevio.pojo.local.TimetableRoute;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.ui.fragment.TimetableResultBaseFragment;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class TimetableResultActivity extends CymevioActivityBase {
    public static final String SCREEN_NAME = "Timetable Results";
    private TimetableResultBaseFragment fragment;

    private TimetableRequest request;
    /**
     * Set to true before parsing; getRequestFromUri, or a failure while parsing the deep link,
     * sets it to false. It gates both adding the fragment and the app-index calls.
     */
    private boolean validRequest;

    private static final String PATH = "timetable";
    private static final Uri BASE_APP_URI = Uri.parse("android-app://com.cymevio/http/schedules.example/" + PATH + "/");
    private static final Uri WEB_URL = Uri.parse("http://schedules.example/" + PATH + "/");
    // uri for app index
    private Uri APP_URI;
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable_result);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        UIUtils.setStatusBarColor(this);

        Intent intent = getIntent();
        String action = intent.getAction();
        String data = intent.getDataString();
        // Starts as true so that requests from extras are always treated as valid; only the
        // deep-link parser can clear it.
        validRequest = true;

        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            try {
                // The parsed request is written back into the intent's extras under "request", the
                // same key the extras path reads, so code that reads the intent sees the same
                // request either way.
                request = getRequestFromUri(data);
                Bundle bundle = new Bundle();
                bundle.putParcelable("request", request);
                intent.putExtras(bundle);
            } catch (Throwable e) {
                /*
                *Handle the case here when exception is thrown
                */
                validRequest = false;
            }
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                request = bundle.getParcelable("request");//get request
            }
        }
        // When the request is invalid the fragment is not added, and MainActivity is started on
        // top instead.
        if (validRequest) {
            FragmentManager fm = getSupportFragmentManager();
            fragment = (TimetableResultBaseFragment) fm.findFragmentById(R.id.stop_result_container);
            if (fragment == null) {
                fragment = new TimetableResultBaseFragment();
                fm.beginTransaction().add(R.id.stop_result_container, fragment).commit();
            }
        } else {
            Intent i = new Intent(context, MainActivity.class);
            startActivity(i);
        }

        // The client is built on every create, but it is only connected in onStart and
        // disconnected in onStop.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // Records that the timetable screen has been opened at least once.
        LocalConfig.putBooleanValue(context,"time_table_visited",true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        // The same check is used in onStop, so index start and end calls always come in pairs.
        if (validRequest && request != null) {
            String APP_NAME = setApiIndexTitle(); // any title which we want to show on the app preview
            String stopName = "";
            try {
                if (null != request.stop && request.stop.stopName != null) {
                    // Each part is URL-encoded by itself, so a slash or space in a name stays
                    // inside one path segment when it is appended to the URI.
                    stopName = URLEncoder.encode(request.stop.stopName, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // When there is no short name, the four-letter string "null" is used, so the segment
            // still exists and the path keeps its place count.
            String routeShortName = "null";
            try {
                if (null != request.route && request.route.shortName != null) {
                    routeShortName = URLEncoder.encode(request.route.shortName, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String routeLongName = "";
            try {
                // BUS requests index the route's long name; other modes use the route description
                // in that same segment.
                if ("BUS".equalsIgnoreCase(request.mode)) {
                    if (null != request.route && request.route.longName != null) {
                        routeLongName = URLEncoder.encode(request.route.longName, "UTF-8");
                    }
                } else {
                    if (null != request.route && request.route.desc != null) {
                        routeLongName = URLEncoder.encode(request.route.desc, "UTF-8");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // uri for app index
            APP_URI = BASE_APP_URI.buildUpon()
                    .appendPath(Region.getCurrRegion().id)
                    .appendPath("from")
                    .appendPath(stopName)
                    .appendPath("towards")
                    .appendPath(routeShortName)
                    .appendPath(routeLongName)
                    .appendPath("agency")
                    .appendPath(request.route.agency)
                    .appendPath("mode")
                    .appendPath(request.mode)
                    .build();

            // The web URL stays fixed, while the app URI carries the region, stop, route, agency
            // and mode, in the same segment order that getRequestFromUri parses back.
            Action viewAction = Action.newAction(Action.TYPE_VIEW, APP_NAME, WEB_URL, APP_URI);
            AppIndex.AppIndexApi.start(googleApiClient, viewAction);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Reads APP_URI from onStart, so the end call names the same deep link that was started.
        if (validRequest && request != null) {
            String APP_NAME = setApiIndexTitle(); // any title which we want to show on the app preview
            Action viewAction = Action.newAction(Action.TYPE_VIEW, APP_NAME, WEB_URL, APP_URI);
            AppIndex.AppIndexApi.end(googleApiClient, viewAction);
        }
        // The client is only disconnected when it is connected.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                if (fragment != null) {
                    // The fragment gets the home press first; the activity closes only when it
                    // returns false.
                    if (!fragment.onBackPressed()) {
                        finish();
                    }
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // With no fragment, as on the invalid-request path, back closes the activity.
        if (fragment != null) {
            if (!fragment.onBackPressed()) {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Helper method which builds the title for the APP indexing
     *
     * @return IndexTitle
     */
    private String setApiIndexTitle() {
        // Builds the title from the request's stop, route and mode. Example: stop "Central", BUS,
        // short name "12", region name "North" gives "Central Bus no. 12 (North)"; other modes use
        // "towards" plus the route description.
        String indexTitle;
        if ("BUS".equalsIgnoreCase(request.mode)) {
            indexTitle = request.stop.stopName + " Bus no. " + request.route.shortName + " (" + Region.getCurrRegion().name + ")";
        } else {
            indexTitle = request.stop.stopName + " towards " + request.route.desc + " (" + Region.getCurrRegion().name + ")";
        }
        return indexTitle;
    }

    /**
     * Return Request based on URI
     *
     * @param data data passed through URI
     * @return TimetableRequest
     */
    private TimetableRequest getRequestFromUri(String data) {
        // A request is always returned, possibly half filled; callers must check validRequest, not
        // null.
        TimetableRequest request = new TimetableRequest();
        try {
            // The whole string is decoded once here, and each name segment is decoded again below.
            String uri = URLDecoder.decode(data, "UTF-8");
            // Parsing starts from the last place "timetable" occurs; if it never occurs, substring
            // gets -1 and throws, and onCreate's catch handles that.
            String uriString = uri.substring(uri.lastIndexOf(PATH));
            if (!uriString.isEmpty()) {
                // timetable/region/from/stopName/towards/shortName/longNameOrDesc/agency/agencyName/mode/modeName
                String[] uriStringArray = uriString.split("/");

                // Exactly 11 parts are needed, with values at indexes 1, 3, 5, 6, 8 and 10.
                // String.split drops trailing empty strings, so an empty mode segment gives fewer
                // than 11 parts and makes the request invalid.
                if (uriStringArray.length == 11) {
                    request.stop = new Stop();
                    request.route = new TimetableRoute();

                    if (null != uriStringArray[1] && !uriStringArray[1].isEmpty()) {
                        // Sets the app-wide current region from the link, which setApiIndexTitle
                        // and onStart read later.
                        Region.setCurrRegion(uriStringArray[1]);
                    } else {
                        validRequest = false;
                    }
                    if (null != uriStringArray[3] && !uriStringArray[3].isEmpty()) {
                        request.stop.stopName = URLDecoder.decode(uriStringArray[3], "UTF-8");
                    } else {
                        validRequest = false;
                    }
                    if (null != uriStringArray[10] && !uriStringArray[10].isEmpty()) {
                        request.mode = uriStringArray[10];
                    } else {
                        validRequest = false;
                    }

                    // A local database handle used for the stop and route id lookups below, then
                    // closed before the method returns.
                    TimetableDB db = new TimetableDB(context);
                    try {

                        if (request.stop.stopName != null && request.mode != null) {
                            // The stop id is looked up from the decoded name and mode, so it depends
                            // on the stop name being unique within that mode.
                            request.stop.stopId = db.getStopId(request.stop.stopName, request.mode);
                        } else {
                            validRequest = false;
                        }

                        if (null != uriStringArray[5] && !uriStringArray[5].isEmpty()) {
                            request.route.shortName = URLDecoder.decode(uriStringArray[5], "UTF-8");
                        } else {
                            validRequest = false;
                        }


                        if (null != uriStringArray[6] && !uriStringArray[6].isEmpty()) {
                            // Segment 6 fills longName for BUS and desc for other modes, mirroring how
                            // onStart builds that segment.
                            if ("BUS".equalsIgnoreCase(request.mode)) {
                                request.route.longName = URLDecoder.decode(uriStringArray[6], "UTF-8");
                            } else {
                                request.route.desc = URLDecoder.decode(uriStringArray[6], "UTF-8");
                            }
                        } else {
                            validRequest = false;
                        }
                        if (null != uriStringArray[8] && !uriStringArray[8].isEmpty()) {
                            request.route.agency = uriStringArray[8];
                        } else {
                            validRequest = false;
                        }

                        // Only BUS requests get a route id, looked up from short name, agency and long
                        // name; other modes leave routeId unset.
                        if ("BUS".equalsIgnoreCase(request.mode)) {
                            if (request.route.shortName != null && request.route.agency != null) {
                                request.route.routeId = db.getRouteId(request.route.shortName, request.route.agency, request.route.longName);
                            } else {
                                validRequest = false;
                            }
                        }
                    } finally {
                        db.close();
                    }
                    // The request time is set to now, so a deep link always opens the timetable
                    // for the present moment.
                    request.setMillis(System.currentTimeMillis(), null);
                } else {
                    validRequest = false;
                }
            } else {
                validRequest = false;
            }
        } catch (UnsupportedEncodingException e) {
            // A decoding failure is only logged; the request built so far is still returned, and
            // validRequest is not changed.
            tracker.logHit(SCREEN_NAME, "App Indexing", "Exception", "getRequestFromUri");
        }
        return request;
    }
}
