// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (play-services-ads, not
// served here): no ad service is contacted; initialize only notes that it was called.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    /**
     * Google's MobileAds has no such method.
     */
    public static boolean isInitialized() {
        return initialized;
    }
}
