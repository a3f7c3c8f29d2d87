package com.obsavo.wallpaper_support.ads

import android.os.SystemClock

/**
 * The shortest time between two fullscreen ads. Until the config sets a break it is 0, and until
 * the first ad every action's break is over.
 */
class AdsTimeProvider {

    private var breakMillis = 0L
    private var lastAdTime: Long? = null

    @Synchronized
    fun changeDefaultBreak(seconds: Int) {
        // Long multiplication, so large second counts do not overflow Int.
        breakMillis = seconds * 1000L
    }

    /**
     * True when no ad was shown yet or at least the break has passed since the last one.
     */
    @Synchronized
    fun isBreakOver(): Boolean {
        val last = lastAdTime ?: return true
        // elapsedRealtime keeps counting in deep sleep and ignores clock changes; the time lives
        // only in memory, so a restart forgets the last ad.
        return SystemClock.elapsedRealtime() - last >= breakMillis
    }

    /**
     * Records now as the time of the last ad.
     */
    @Synchronized
    fun onAdShown() {
        lastAdTime = SystemClock.elapsedRealtime()
    }
}
