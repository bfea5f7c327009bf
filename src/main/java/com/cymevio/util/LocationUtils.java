/*
 * Fetches device locations and reverse-geocodes coordinates, delivering results as events on the
 * injected Otto bus rather than as return values. startLocationUpdates and getLastKnownLocation
 * post Location objects, and getGeocodeAddressFromLocation posts a GeocodeAddress; errors are
 * logged to the tracker instead of being posted. Both location requests do nothing unless
 * fine-location permission is granted, a network is connected and Google Play services are
 * available. They share one lazily created ReactiveLocationProvider, which stopLocationUpdates
 * discards.
 */
package com.cymevio.util;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;
import com.squareup.otto.Bus;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioApplication;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocationUtils {
    private static final String SCREEN_NAME = "LocationUtils";
	private ReactiveLocationProvider locationProvider;
    private Context context;

    /**
     * Holds only the stream from startLocationUpdates; the last-known-location request is not kept
     * here.
     */
    private Subscription subscription;
    @Inject
    protected Bus eventBus;
    @Inject
    protected CymeVioTracker tracker;

	public LocationUtils(Context context) {
        // Injection must run before register, because eventBus is null until the component fills
        // it.
        Injector.getComponent().inject(this);
        eventBus.register(this); //TODO check if unregister is required
		this.context = context;
	}

    /**
     * Starts retrieving data.
     */
    public void startLocationUpdates() {
        // If any of these three checks fails, the method returns without requesting anything and
        // without posting or logging.
        if (PermissionUtils.checkPermissionOnly(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                NetworkUtils.isNetworkConnected(context) &&
                UIUtils.isGooglePlayAvailable(context)) {
            if (locationProvider == null) {
                locationProvider = new ReactiveLocationProvider(context);
            }

            // Asks for at most three fixes, about five seconds apart, after which the stream ends.
            LocationRequest locationRequest = LocationRequest.create()
                    .setNumUpdates(3)
                    .setInterval(5000);
            // The work starts on a new thread and results arrive on the main thread before being
            // posted; calling this again replaces the stored subscription with the new one.
            subscription = locationProvider.getUpdatedLocation(locationRequest)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Location>() {
                        @Override
                        public void call(Location data) {
                            if(eventBus != null) {
                                eventBus.post(data);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        	// A failure is reported as an analytics event with the error message
                        	// as its label; nothing is posted, so bus listeners receive nothing.
                        	tracker.logHit(SCREEN_NAME, "startLocationUpdates","Error", throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Stops retrieving data.
     */
    public void stopLocationUpdates() {
        // Does nothing if startLocationUpdates never subscribed; otherwise dropping the provider
        // makes the next request create a fresh one.
        if (subscription != null) {
            subscription.unsubscribe();
            locationProvider = null;
        }
    }

    /**
     * Event payload posted on the bus; address is null when the geocoder found no result.
     */
    public static class GeocodeAddress {
    	public String address;
    }

    public static class GeocodeLocation {
    	public double lat;
    	public double lon;
    }

    public void getGeocodeAddressFromLocation(final double lat, final double lon) {
        new SafeAsyncTask<Void>() {
        	public Void call() throws Exception {
        		String addressStr = null;
    			// Uses the application context, not the context passed to the constructor.
    			Geocoder coder = new Geocoder(CymevioApplication.getInstance().getApplicationContext());
                try {
	                // Only the single best match is requested.
	                List<Address> addresses = coder.getFromLocation(lat, lon, 1);
	                if(addresses.size() > 0) {
	                	Address address = addresses.get(0);
	                	// Joins the first two address lines; if the second line is absent, only
	                	// the first is used.
	                	addressStr = address.getAddressLine(0);
	                	if (address.getAddressLine(1) != null) {
	                		addressStr += ", " + address.getAddressLine(1);
	                	}
	                }
	                // The event is posted even when no address was found, so listeners can receive
	                // address null and must handle it.
	                if(eventBus != null) {
	                	GeocodeAddress geocodeAddress = new GeocodeAddress();
	                	geocodeAddress.address = addressStr;
	                    eventBus.post(geocodeAddress);
	                }
	            } catch (IOException e) {
                	// Geocoder I/O failures are logged with the action "Timeout", and no event is
                	// posted.
                	tracker.logHit(SCREEN_NAME, "GeocoderAddressFromLocation", "Timeout", e.getMessage());
	            }
	            return null;
        	}
        }.execute();
    }

    /**
     * Retrieves the last known location.
     */
    public void getLastKnownLocation() {
        // Same preconditions as startLocationUpdates; if any of them fails, nothing is posted.
        if (PermissionUtils.checkPermissionOnly(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                NetworkUtils.isNetworkConnected(context) &&
                UIUtils.isGooglePlayAvailable(context)) {
            if (locationProvider == null) {
                locationProvider = new ReactiveLocationProvider(context);
            }

            // Emits once with the last fix the provider knows; the subscription is not stored, so
            // stopLocationUpdates does not cancel it.
            locationProvider.getLastKnownLocation()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Location>() {
                        @Override
                        public void call(Location data) {
                            if(eventBus != null) {
                                eventBus.post(data);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            tracker.logHit(SCREEN_NAME, "getLastKnownLocation","Error", throwable.getMessage());
                        }
                    });
        }
    }
}
