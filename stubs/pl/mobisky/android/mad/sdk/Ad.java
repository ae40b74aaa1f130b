package pl.mobisky.android.mad.sdk;

/**
 * Stand-in for the Mobisky ad SDK's ad (the SDK is not served here); the stand-in never has one.
 */
public class Ad {
}
