/*
 * Stand-in for the Google Play services location API (play-services-location), which needs the
 * Play services app, not present here; the AAR is removed from the build. FusedLocationProviderClient
 * works over Android's LocationManager, so a location set there reaches the callers.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
