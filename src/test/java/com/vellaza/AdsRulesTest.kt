/*
 * Checks the ad rules through app-level objects: the pattern provider's cyclic walk over a
 * comma-separated pattern, the time provider's break after a shown ad, and the servers provider's
 * image URLs and download switch taken from a ServerResponse.
 */
package com.vellaza

import android.os.Looper
import com.vellaza.appcore.dagger.ServersProvider
import com.vellaza.appcore.dagger.daggerAppComponent
import com.vellaza.core.models.response.ServerResponse
import com.obsavo.wallpaper_support.ads.AdsTimeProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class AdsRulesTest : AppTest() {

    @Test
    fun patternStepsCyclicallyPerPatternAndResets() {
        val ads = daggerAppComponent.adsPatternProvider
        fun next(n: Int) = List(n) { ads.shouldShowAd() }
        // Spaces around entries are tolerated, and the three-entry pattern repeats after its third
        // call.
        ads.changePattern("1, 0,0")
        assertEquals(listOf(true, false, false, true, false), next(5))
        ads.changePattern("0,1")
        assertEquals(listOf(false), next(1))
        // Switching patterns keeps the position, so the first call after coming back here is
        // false; only resetIndex restarts at the first entry.
        ads.changePattern("1, 0,0")
        assertEquals(listOf(false), next(1))
        ads.resetIndex()
        assertEquals(listOf(true, false), next(2))
        // With no pattern, every call shows an ad.
        ads.changePattern(null)
        assertEquals(listOf(true, true), next(2))
    }

    @Test
    fun breakCountsFromTheLastAd() {
        val time = AdsTimeProvider()
        assertTrue(time.isBreakOver())
        time.onAdShown()
        // Until a break length is set, a shown ad leaves the break already over.
        assertTrue(time.isBreakOver())
        time.changeDefaultBreak(10)
        assertFalse(time.isBreakOver())
        // The break is measured on the clock that idling the main looper advances, so ten idle
        // seconds end it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(time.isBreakOver())
    }

    @Test
    fun serverUrlsAndDownloadSwitchFollowTheConfig() {
        val servers = ServersProvider()
        servers.setCurrentServer(ServerResponse(serwer_obrazkow = "https://img.example/", pobieranie = true))
        val server = servers.currentServer!!
        assertEquals(
            listOf("thumb", "share", "set", "download").map { "https://img.example/$it/9.jpg" },
            listOf(server.getWallpaperThumb(9), server.getWallpaperShare(9), server.getWallpaperSet(9), server.getWallpaperDownload(9))
        )
        assertTrue(servers.isDownloadEnabled())
        // A config without an address leaves no current server, and download is then off.
        servers.setCurrentServer(ServerResponse())
        assertNull(servers.currentServer)
        assertFalse(servers.isDownloadEnabled())
    }
}
