package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (Play services ads is not served here).
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
