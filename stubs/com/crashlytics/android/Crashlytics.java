package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit (the crash SDK is not served here): it collects and sends
 * no reports.
 */
public class Crashlytics {
}
