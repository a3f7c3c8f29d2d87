package com.vellaza.core;

import com.vellaza.core.models.response.ServerResponse;

/**
 * App-wide values: the app's category id (set at start) and the ad settings of the server
 * config (set when the config loads; 0 until then).
 */
public class StaticValues {

    public static int AppCategoryId;

    /**
     * How long, in milliseconds, the message before a fullscreen ad shows.
     */
    public static int adsBeforeMessageTime;

    /**
     * Every how many page swipes a fullscreen ad shows; 0 turns them off.
     */
    private static int fullAdsInterval;

    /**
     * The int is widened to long. It is 0 until a config has loaded.
     */
    public static long getAdsBeforeMessageTime() {
        return adsBeforeMessageTime;
    }

    public static int getFullAdsInterval() {
        return fullAdsInterval;
    }

    /**
     * Keeps the config's full-ad interval (reklama_full_co_ile) and before-ad message time
     * (reklama_przed_czas); a value missing from the config becomes 0.
     */
    public static void setServerConfig(ServerResponse response) {
        Integer interval = response.getReklama_full_co_ile();
        // A missing interval becomes 0, which turns fullscreen ads off.
        fullAdsInterval = interval != null ? interval : 0;
        Integer beforeTime = response.getReklama_przed_czas();
        // A missing time becomes 0 milliseconds.
        adsBeforeMessageTime = beforeTime != null ? beforeTime : 0;
    }
}
