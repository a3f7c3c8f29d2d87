/*
 * Tests three preview actions on their own, outside the view model. DownloadAction runs with an
 * image server set, SetWallpaperTask runs against Robolectric's WallpaperManager shadow, and
 * ShowFullscreenAdAction runs on a bare activity. Each test gathers callback output in lists and
 * checks them together once the work has ended.
 */
package com.vellaza.preview

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Looper
import com.obsavo.android.dialogs.WPLogger
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.actions.CutWallpaperAction
import com.obsavo.wallpaper_support.actions.SetWallpaperTask
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import com.vellaza.AppTest
import com.vellaza.appcore.R as AppR
import com.vellaza.appcore.dagger.daggerAppComponent
import com.vellaza.appcore.preview.actions.DownloadAction
import com.vellaza.appcore.preview.actions.ShowFullscreenAdAction
import com.vellaza.core.models.response.ServerResponse
import com.vellaza.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import java.io.File
import java.time.Duration

class PreviewActionRulesTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun downloadPassesIdZeroThroughAndTakesAnExistingFileAsIs() {
        // Sets an image server so that DownloadAction has a server to download from.
        daggerAppComponent.serversProvider.setCurrentServer(ServerResponse(serwer_obrazkow = "https://img.example/"))
        val results = mutableListOf<ActionValues>()
        val progress = mutableListOf<Int>()
        val action = DownloadAction({ results += it }, { progress += it })
        val none = ActionValues(0, WallpaperOption.DOWNLOAD, null, AdAvailableOption.BEFORE, false)
        // With id 0 the values come back unchanged: no file, ad state still BEFORE.
        action.execute(none)
        // A file for id 5 that already holds "old" is returned as is: its adState becomes AFTER,
        // its contents stay "old" and no progress is reported.
        val file = daggerAppComponent.fileManager.getDownloadedWallpaperFile("5").apply { writeText("old") }
        action.execute(none.copy(wallpaperId = 5))
        assertEquals(listOf(none, none.copy(wallpaperId = 5, file = file, adState = AdAvailableOption.AFTER)), results)
        assertEquals("old" to emptyList<Int>(), file.readText() to progress)
    }

    @Test
    fun setWallpaperTaskSetsTheLockScreenAtItsSizeAndEndsOnUndecodableFiles() {
        val manager = WallpaperManager.getInstance(app)
        // With invalid data disallowed, Robolectric's BitmapFactory returns null for bytes that
        // are not an image, so the junk file fails to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val image = File(app.cacheDir, "a.png").apply { outputStream().use { Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val junk = File(app.cacheDir, "b.jpg").apply { writeText("no image") }
        var done = 0
        // Asks for a 40x60 wallpaper; done counts the end callbacks, one per execute.
        val task = SetWallpaperTask(Point(40, 60), manager) { done++ }
        // The undecodable file still ends the task, but no lock-screen bitmap is set.
        task.execute(CutWallpaperAction(junk, 0, Point(0, 0), WallpaperOption.SET_ON_LOCKSCREEN, true))
        waitUntil { done == 1 }
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK))
        task.execute(CutWallpaperAction(image, 90, Point(0, 0), WallpaperOption.SET_ON_LOCKSCREEN, true))
        waitUntil { done == 2 }
        val set = shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK)!!
        // The 90x160 PNG is set at the task's 40x60 size, on the lock screen only; the home
        // wallpaper stays unset.
        assertEquals(40 to 60, set.width to set.height)
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun anAdThatFailsToShowClearsTheBackgroundAndReturnsTheValues() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<ActionValues>()
        val background = mutableListOf<Boolean>()
        // background records each on/off state of the ad background in order.
        val action = ShowFullscreenAdAction(activity, AppR.string.id_ad_fullscreen, { results += it }, { 100L }, WPLogger("ADS"), { background += it })
        shadowOf(Looper.getMainLooper()).idle()
        val values = ActionValues(3, WallpaperOption.DOWNLOAD, null, AdAvailableOption.BEFORE, false)
        action.execute(values)
        // The activity is finished right after execute; the assertion below expects the background
        // to turn on and then off, and the unchanged values to come back once.
        activity.finish()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf(true, false) to listOf(values), background to results)
    }
}
