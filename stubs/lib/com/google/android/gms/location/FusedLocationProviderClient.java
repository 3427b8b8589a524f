/*
 * Stand-in for the Google Play services location API (play-services-location), which needs the
 * Play services app, not present here; the AAR is removed from the build. FusedLocationProviderClient
 * works over Android's LocationManager, so a location set there reaches the callers.
 * getLastLocation answers with the newest last known location of the enabled providers;
 * requestLocationUpdates listens on the enabled providers and hands each location to the callback
 * on the given looper.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    // Listeners registered for each callback, so that any client can remove them again.
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        // Location is app-wide, as with Play services: one LocationManager for every screen.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The result is null when no provider has a location yet. Without location permission the
     * task fails with the SecurityException.
     */
    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            // Play services answers from its fused estimate; here the newest fix by getTime()
            // wins, so a 1-minute-old network fix beats a 5-minute-old GPS fix whatever their
            // accuracy.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Listens on every enabled provider but the passive one (only PRIORITY_HIGH_ACCURACY is
     * asked for) at the request's interval, until removeLocationUpdates. Without location
     * permission the task fails with the SecurityException.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        };
        try {
            for (String provider : locationManager.getProviders(true)) {
                // request.priority is never read here: every enabled non-passive provider is used,
                // while Play services chooses its sources by the priority.
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    locationManager.requestLocationUpdates(provider, request.interval, 0, listener, looper);
                }
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        synchronized (listeners) {
            LocationListener previous = listeners.put(callback, listener);
            if (previous != null) {
                locationManager.removeUpdates(previous);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
