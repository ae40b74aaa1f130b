package com.google.android.gms.common;

/**
 * Stand-in for Play services' GooglePlayServicesRepairableException (Play services is not present
 * here); callers only catch it.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
