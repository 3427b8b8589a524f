/*
 * Stand-in for the Google Play services location API (play-services-location), which needs the
 * Play services app, not present here; the AAR is removed from the build. FusedLocationProviderClient
 * works over Android's LocationManager, so a location set there reaches the callers.
 * Callers override onLocationResult to receive the locations of requestLocationUpdates.
 */
package com.google.android.gms.location;

public class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
