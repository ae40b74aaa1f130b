package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api (Play services is absent here): an API that a
 * GoogleApiClient is built with.
 */
public final class Api {
}
