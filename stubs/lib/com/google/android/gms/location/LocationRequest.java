/*
 * Stand-in for the Google Play services location API (play-services-location), which needs the
 * Play services app, not present here; the AAR is removed from the build. FusedLocationProviderClient
 * works over Android's LocationManager, so a location set there reaches the callers.
 * A LocationRequest holds the priority and the interval between updates that the caller asks for.
 */
package com.google.android.gms.location;

public class LocationRequest {

    /** The most accurate fix available: every location provider of the device is used. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Defaults here: high accuracy, interval 0; Play services' create() gives balanced power and
     * one hour.
     */
    int priority = PRIORITY_HIGH_ACCURACY;
    long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }
}
