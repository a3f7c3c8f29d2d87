/*
 * End-to-end Robolectric tests of the preview's action buttons on the "new" list. Each test first
 * calls start. It runs a stub server with ids 7 to 17, registers filesystem stats for "/", clears
 * FileProvider's static path cache and grants the storage permission unless told not to. It then
 * launches the main activity and waits for the action buttons. A test clicks a button and follows
 * the result through shadows: saved files, media scans, votes sent to the server, WallpaperManager
 * bitmaps, started intents and the result banner. The banner, chooser and wallpaper helpers read
 * that state, with null until it appears, which suits waitFor.
 */
package com.vellaza.preview

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.obsavo.wallpaper_support.helpers.getRealDeviceSizeInPixels
import com.vellaza.AppTest
import com.vellaza.NewMainActivity
import com.vellaza.appcore.R as AppR
import com.vellaza.appcore.dagger.daggerAppComponent
import com.vellaza.launchMain
import com.vellaza.startServer
import com.vellaza.views
import com.vellaza.waitFor
import com.vellaza.waitUntil
import com.wallpapers4k.vellaza.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.time.Duration

class WallpaperActionsTest : AppTest() {
    private lateinit var server: StubServer
    private lateinit var main: NewMainActivity
    private lateinit var list: View
    /**
     * Read from the app component on each use, so it always belongs to the current test's app.
     */
    private val files get() = daggerAppComponent.fileManager

    private fun start(grant: Boolean = true) {
        // Eleven wallpapers; the list opens on id 7, which is the id the tests check in file names
        // and votes.
        server = startServer(newIds = (7..17).toList())
        // Gives the root path 100000 blocks in total, free and available, so storage queries on
        // "/" do not report zero space.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000)
        // FileProvider keeps the paths of the first test's app in a static cache; each test's app has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main = launchMain()
        // Waits until the "new" fragment has a view whose action buttons are shown.
        list = waitFor { main.supportFragmentManager.findFragmentByTag("new")?.view?.takeIf { it.findViewById<View>(R.id.actions_btns).isShown } }
    }

    private fun click(id: Int) = list.findViewById<View>(id).performClick()

    /**
     * Text of the result banner while its container is VISIBLE, null otherwise; tests wait on null
     * to see it hide.
     */
    private fun banner(): String? = list.findViewById<View>(R.id.result_container).takeIf { it.visibility == View.VISIBLE }
        ?.let { list.findViewById<TextView>(R.id.result_text).text.toString() }

    private fun str(id: Int) = main.getString(id)

    private fun wallpaper(which: Int) = shadowOf(WallpaperManager.getInstance(main)).getBitmap(which)

    /**
     * Polls next() until it gives an ACTION_CHOOSER intent, then returns the intent wrapped in its
     * EXTRA_INTENT.
     */
    private fun chooser(next: () -> Intent?): Intent =
        waitFor { next()?.takeIf { it.action == Intent.ACTION_CHOOSER } }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

    @Test
    fun downloadSavesScansCountsAndShowsTheBanner() {
        start()
        click(R.id.btn_download_menu)
        val file = files.getDownloadedWallpaperFile("7")
        // The banner text proves the download ended; the file, the media scan and the
        // "pobrana=tak" vote for id 7 are checked after it.
        assertEquals(str(AppR.string.after_download_snackbar_message), waitFor { banner() })
        assertTrue(file.length() > 0)
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.absolutePath))
        assertTrue(server.votes().any { it.contains("id=7&") && it.endsWith("pobrana=tak") })
        waitUntil { banner() == null }
    }

    @Test
    fun shareSendsTheFileThroughAChooser() {
        start()
        click(R.id.btn_share_menu)
        // Sharing starts a chooser around an ACTION_SEND intent whose stream URI comes from the
        // app's FileProvider authority.
        val send = chooser { shadowOf(main).nextStartedActivity }
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.wallpapers4k.vellaza.provider", uri.authority)
        assertTrue(files.getShareFile("7").length() > 0)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(str(AppR.string.share_text)))
        // Sharing wallpaper 7 also sends a vote ending in "udostpenij=tak".
        assertTrue(server.votes().any { it.contains("id=7&") && it.endsWith("udostpenij=tak") })
    }

    @Test
    fun setHomeThenLockCutsToTheDeviceSize() {
        start()
        val size = main.getRealDeviceSizeInPixels()
        click(R.id.btn_set_home_menu)
        val home = waitFor { wallpaper(WallpaperManager.FLAG_SYSTEM) }
        // The home bitmap is cut to the real device size, and the lock screen stays unset after a
        // home-only set.
        assertEquals(size.x to size.y, home.width to home.height)
        assertNull(wallpaper(WallpaperManager.FLAG_LOCK))
        assertEquals(str(AppR.string.toast_after_set), waitFor { banner() })
        // Waiting for the first banner to hide lets the waitFor after the lock-screen click see a
        // new banner rather than the old one.
        waitUntil { banner() == null }
        click(R.id.btn_set_lock_menu)
        waitFor { wallpaper(WallpaperManager.FLAG_LOCK) }
        waitFor { banner() }
    }

    @Test
    fun setThroughTheSystemShowsTheBannerAfterTheResult() {
        start()
        click(R.id.btn_set_menu)
        var request: Intent? = null
        // The attach request is started for a result; it is kept so that the result can be
        // delivered back to the same request below.
        val attach = chooser { shadowOf(main).nextStartedActivityForResult?.intent?.also { request = it } }
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.action)
        assertEquals("com.wallpapers4k.vellaza.provider", attach.data!!.authority)
        assertTrue(files.getSetAsFile("7").length() > 0)
        // Two seconds without a result show no banner; the banner appears only after RESULT_OK
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(banner())
        shadowOf(main).receiveResult(request!!, Activity.RESULT_OK, null)
        assertEquals(str(AppR.string.toast_after_set), waitFor { banner() })
    }

    @Test
    fun storagePermissionRefusedShowsSnackbarOrToastAndGrantedGoesOn() {
        start(grant = false)
        // The extras of Android's permission request intent, read to find the request and to build
        // the reply to it.
        val names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        fun answer(permission: String, result: Int) {
            // Waits for a pending permission request that names the permission, answers it with
            // the given result, and drains the main looper.
            val request = waitFor { shadowOf(main).nextStartedActivityForResult?.intent?.takeIf { permission in it.getStringArrayExtra(names).orEmpty() } }
            shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(names, arrayOf(permission))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
            shadowOf(Looper.getMainLooper()).idle()
        }
        val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // The notification request is answered first, before any button is clicked.
        answer(Manifest.permission.POST_NOTIFICATIONS, PackageManager.PERMISSION_GRANTED)
        click(R.id.btn_download_menu)
        answer(storage, PackageManager.PERMISSION_DENIED)
        // A first denial without rationale shows a snackbar action and no toast; its action opens
        // the app's details settings.
        val action = views(main.window.decorView).filterIsInstance<TextView>().single { it.isShown && it.text == str(AppR.string.set_permission) }
        assertNull(ShadowToast.getLatestToast())
        action.performClick()
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:com.wallpapers4k.vellaza", settings.action to settings.dataString)
        // With a rationale allowed, a second denial shows the no_permission toast, and no file is
        // written.
        shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(storage, true)
        click(R.id.btn_download_menu)
        answer(storage, PackageManager.PERMISSION_DENIED)
        assertEquals(str(AppR.string.no_permission), ShadowToast.getTextOfLatestToast())
        assertTrue(!files.getDownloadedWallpaperFile("7").exists())
        click(R.id.btn_download_menu)
        // Granting on the third try lets the download go on to its banner.
        answer(storage, PackageManager.PERMISSION_GRANTED)
        // Waits for the banner, not only the file: a download callback left over would reach the next test's app.
        assertEquals(str(AppR.string.after_download_snackbar_message), waitFor { banner() })
    }

    @Test
    fun everyFifthSwipeShowsAnAdOnBlackThenActionsGoOn() {
        start()
        val pager = list.findViewById<ViewPager2>(R.id.pager)
        val background = main.findViewById<View>(R.id.ads_background)
        val before = main.findViewById<View>(R.id.ads_before)
        val looper = shadowOf(Looper.getMainLooper())
        val shown = InterstitialAd.getShownCount()
        var page = 0
        // Moves forward page by page without animation, then runs three virtual seconds of
        // main-looper work.
        fun swipe(times: Int) = repeat(times) { pager.setCurrentItem(++page, false) }.also { looper.idleFor(Duration.ofSeconds(3)) }
        // ViewPager2 reports the first page as selected as well, so the first ad may come a swipe early.
        while (InterstitialAd.getShownCount() == shown && page < 5) swipe(1)
        // Exactly one ad has been shown, after at most five single swipes.
        assertEquals(shown + 1, InterstitialAd.getShownCount())
        // Four more swipes show no ad; the fifth, just below, does.
        swipe(4)
        assertEquals(shown + 1, InterstitialAd.getShownCount())
        pager.setCurrentItem(++page, false)
        var sawMessage = false
        // A 15 s real-time limit ends the loop if the second ad never shows.
        val end = System.currentTimeMillis() + 15000
        while (InterstitialAd.getShownCount() == shown + 1 && System.currentTimeMillis() < end) {
            // Tasks run one at a time so that the short VISIBLE spell of ads_before is seen; with
            // no task due, the loop sleeps 5 ms for background threads.
            if (looper.nextScheduledTaskTime.isZero) Thread.sleep(5) else looper.runOneTask()
            sawMessage = sawMessage || before.visibility == View.VISIBLE
        }
        assertTrue(sawMessage)
        assertEquals(View.VISIBLE, background.visibility)
        waitUntil { background.visibility == View.GONE }
        click(R.id.btn_download_menu)
        assertEquals(str(AppR.string.after_download_snackbar_message), waitFor { banner() })
        // Two swipe ads plus one ad for the download give shown + 3.
        assertEquals(shown + 3, InterstitialAd.getShownCount())
    }
}
