package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for Google Play services' LocationResult (Play services is absent here): the fix that
 * the platform LocationManager puts in its KEY_LOCATION_CHANGED extra.
 */
public class LocationResult {

    private final Location location;

    private LocationResult(Location location) {
        this.location = location;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED) != null;
    }

    public static LocationResult extractResult(Intent intent) {
        if (!hasResult(intent)) {
            return null;
        }
        return new LocationResult((Location) intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED));
    }

    public Location getLastLocation() {
        return location;
    }
}
