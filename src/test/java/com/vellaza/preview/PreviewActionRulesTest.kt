package com.vellaza.preview

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Point
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.actions.CutWallpaperAction
import com.obsavo.wallpaper_support.actions.SetWallpaperTask
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import com.vellaza.AppTest
import com.vellaza.appcore.dagger.daggerAppComponent
import com.vellaza.appcore.preview.actions.DownloadAction
import com.vellaza.core.models.response.ServerResponse
import com.vellaza.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import java.io.File

class PreviewActionRulesTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun downloadPassesIdZeroThroughAndTakesAnExistingFileAsIs() {
        daggerAppComponent.serversProvider.setCurrentServer(ServerResponse(serwer_obrazkow = "https://img.example/"))
        val results = mutableListOf<ActionValues>()
        val progress = mutableListOf<Int>()
        val action = DownloadAction({ results += it }, { progress += it })
        val none = ActionValues(0, WallpaperOption.DOWNLOAD, null, AdAvailableOption.BEFORE, false)
        action.execute(none)
        val file = daggerAppComponent.fileManager.getDownloadedWallpaperFile("5").apply { writeText("old") }
        action.execute(none.copy(wallpaperId = 5))
        assertEquals(listOf(none, none.copy(wallpaperId = 5, file = file, adState = AdAvailableOption.AFTER)), results)
        assertEquals("old" to emptyList<Int>(), file.readText() to progress)
    }

    @Test
    fun setWallpaperTaskSetsTheLockScreenAtItsSizeAndEndsOnUndecodableFiles() {
        val manager = WallpaperManager.getInstance(app)
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val image = File(app.cacheDir, "a.png").apply { outputStream().use { Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val junk = File(app.cacheDir, "b.jpg").apply { writeText("no image") }
        var done = 0
        val task = SetWallpaperTask(Point(40, 60), manager) { done++ }
        task.execute(CutWallpaperAction(junk, 0, Point(0, 0), WallpaperOption.SET_ON_LOCKSCREEN, true))
        waitUntil { done == 1 }
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK))
        task.execute(CutWallpaperAction(image, 90, Point(0, 0), WallpaperOption.SET_ON_LOCKSCREEN, true))
        waitUntil { done == 2 }
        val set = shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK)!!
        assertEquals(40 to 60, set.width to set.height)
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }
}
