package com.obsavo.wallpaper_support.ads

import android.content.Context
import com.google.android.gms.ads.MobileAds

object AdsUtils {

    /**
     * Starts the ads SDK once, at application start.
     */
    fun initialize(context: Context) {
        // Initialization runs asynchronously; no completion listener is passed here.
        MobileAds.initialize(context)
    }
}
