package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' FusedLocationProviderApi (Play services is absent here):
 * updates are requested from the platform LocationManager's GPS provider at the request's
 * interval and delivered to the PendingIntent with the LocationManager.KEY_LOCATION_CHANGED extra.
 */
public class FusedLocationProviderApi {

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       PendingIntent callbackIntent) throws SecurityException {
        locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                request.getInterval(), 0f, callbackIntent);
    }

    public void removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        locationManager(client).removeUpdates(callbackIntent);
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
