package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' MobileAds (Play services ads is not served here): nothing to
 * initialise, as the stand-in ad views and interstitials never load an ad.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
