// Stand-in for pl.charmas' pl.charmas.android.reactivelocation.ReactiveLocationProvider
// (Android-ReactiveLocation, not served; it wraps Play services' fused location): RxJava 1
// observables of locations from Android's LocationManager, over every enabled provider.
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class ReactiveLocationProvider {
    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context;
    }

    /** The newest last known location of the enabled providers, if there is one; then completes. */
    public Observable<Location> getLastKnownLocation() {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(Subscriber<? super Location> subscriber) {
                LocationManager locationManager = getLocationManager();
                Location newest = null;
                try {
                    for (String provider : locationManager.getProviders(true)) {
                        Location location = locationManager.getLastKnownLocation(provider);
                        if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                            newest = location;
                        }
                    }
                } catch (SecurityException e) {
                    subscriber.onError(e);
                    return;
                }
                if (!subscriber.isUnsubscribed()) {
                    if (newest != null) {
                        subscriber.onNext(newest);
                    }
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Locations as the providers report them, asked at the request's interval; completes after the
     * request's number of updates. Unsubscribing stops the updates.
     */
    public Observable<Location> getUpdatedLocation(final LocationRequest locationRequest) {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(final Subscriber<? super Location> subscriber) {
                final LocationManager locationManager = getLocationManager();
                List<String> providers = new ArrayList<>(locationManager.getProviders(true));
                // the passive provider repeats the others' locations
                if (providers.size() > 1) {
                    providers.remove(LocationManager.PASSIVE_PROVIDER);
                }
                if (providers.isEmpty()) {
                    subscriber.onError(new IllegalStateException("No location provider is enabled"));
                    return;
                }
                final LocationListener listener = new LocationListener() {
                    private int updates;

                    @Override
                    public void onLocationChanged(Location location) {
                        if (subscriber.isUnsubscribed() || updates >= locationRequest.getNumUpdates()) {
                            return;
                        }
                        updates++;
                        subscriber.onNext(location);
                        if (updates == locationRequest.getNumUpdates()) {
                            locationManager.removeUpdates(this);
                            subscriber.onCompleted();
                        }
                    }
                };
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        locationManager.removeUpdates(listener);
                    }
                }));
                try {
                    // the listener is called on the main thread, whatever thread subscribes
                    for (String provider : providers) {
                        // Only the request's interval is passed on, with no minimum distance; its
                        // priority, fastest interval, smallest displacement and expiry are
                        // ignored, whereas Play services' fused provider honours them.
                        locationManager.requestLocationUpdates(provider, locationRequest.getInterval(), 0,
                                listener, Looper.getMainLooper());
                    }
                } catch (SecurityException e) {
                    locationManager.removeUpdates(listener);
                    subscriber.onError(e);
                }
            }
        });
    }

    private LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
