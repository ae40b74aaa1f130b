package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services' LocationServices (Play services is absent here): the API
 * token for GoogleApiClient and the fused location entry point, which uses the platform
 * LocationManager.
 */
public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
