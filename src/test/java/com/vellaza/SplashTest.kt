/*
 * Runs SplashscreenActivity end to end against the local server. It loads the config, fills
 * WallpaperHolder and the ad settings, then starts the main list with an action intent limited to
 * its own package and finishes. The second test starts offline with a failing server. It expects
 * the no-connection toast while the splash stays open, and a retried load that succeeds once the
 * server recovers.
 */
package com.vellaza

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import com.vellaza.appcore.R
import com.vellaza.appcore.SplashscreenActivity
import com.vellaza.appcore.dagger.daggerAppComponent
import com.vellaza.core.StaticValues
import com.vellaza.core.communication.wallpapers.WallpaperHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class SplashTest : AppTest() {

    private fun ids(type: String) = WallpaperHolder.getWallpapersFor(type).map { it.id }

    /**
     * Waits until the splash has started an activity and returns that intent. Robolectric removes
     * each intent as it is read, so a later call waits for a new one.
     */
    private fun nextStarted(splash: SplashscreenActivity): Intent = waitFor { shadowOf(splash).nextStartedActivity }

    @Test
    fun splashLoadsTheConfigAndOpensTheMainScreen() {
        val server = startServer(newIds = listOf(7, 8, 9), topIds = listOf(3))
        val splash = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()
        val intent = nextStarted(splash)
        assertEquals("com.vellaza.planes.itemsList", intent.action)
        assertEquals(splash.packageName, intent.`package`)
        assertTrue(splash.isFinishing)
        assertEquals(listOf(7, 8, 9), ids("new"))
        assertEquals(listOf(3), ids("top"))
        assertEquals(5, StaticValues.getFullAdsInterval())
        assertEquals(1000L, StaticValues.getAdsBeforeMessageTime())
        assertEquals("https://img.example/thumb/7.jpg", daggerAppComponent.serversProvider.currentServer!!.getWallpaperThumb(7))
        assertTrue(daggerAppComponent.serversProvider.isDownloadEnabled())
        val pattern = daggerAppComponent.adsPatternProvider
        // With the server settings from startServer, the ad pattern gives true and then false on
        // two calls in a row.
        assertEquals(listOf(true, false), listOf(pattern.shouldShowAd(), pattern.shouldShowAd()))
        val time = daggerAppComponent.adsTimeProvider
        time.onAdShown()
        // After an ad, 29 seconds of looper time is still inside the break of "30" set by
        // startServer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertFalse(time.isBreakOver())

        server.setWallpapers(listOf(1), listOf(2))
        // refreshAction loads the config again, and the new lists replace the old ones.
        splash.refreshAction()
        assertEquals("com.vellaza.planes.itemsList", nextStarted(splash).action)
        assertEquals(listOf(1), ids("new"))
    }

    @Test
    fun offlineFailureShowsTheMessageAndThePingIsRetried() {
        val server = startServer()
        server.setFailing(true)
        val app = RuntimeEnvironment.getApplication()
        // No active network is set, so the server failure is treated as being offline, which is
        // the case that shows the toast.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()
        val message = app.getString(R.string.toast_no_internet_connection)
        waitUntil { ShadowToast.getTextOfLatestToast() == message }
        assertFalse(splash.isFinishing)
        server.setFailing(false)
        nextStarted(splash)
        // The default topIds from startServer, 4 and 2, arrive only after the server stops
        // failing, which shows the load was retried.
        assertEquals(listOf(4, 2), ids("top"))
    }
}
