package com.google.android.gms.common;

/**
 * Stand-in for Play services' GooglePlayServicesNotAvailableException (Play services is not
 * present here); callers only catch it.
 */
public final class GooglePlayServicesNotAvailableException extends Exception {
}
