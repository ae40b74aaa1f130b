package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (Play services is absent here): only the
 * SUCCESS code that the availability check answers.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
