/*
 * Stand-in for the Google Play services location API (play-services-location), which needs the
 * Play services app, not present here; the AAR is removed from the build. FusedLocationProviderClient
 * works over Android's LocationManager, so a location set there reaches the callers.
 * A LocationResult carries the locations delivered together, oldest first.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
