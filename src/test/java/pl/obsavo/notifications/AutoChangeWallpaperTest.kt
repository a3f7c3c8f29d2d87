/*
 * Tests setFileAsWallpaper of AutoChangeWallpaperSetUseCaseDefaultImpl. Null and an undecodable
 * file leave the home wallpaper unset, while a 30x50 PNG becomes the home wallpaper and the lock
 * screen stays unset.
 */
package pl.obsavo.notifications

import android.app.WallpaperManager
import android.graphics.Bitmap
import com.vellaza.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import java.io.File

class AutoChangeWallpaperTest : AppTest() {

    @Test
    fun aDecodableFileBecomesTheHomeWallpaperAndOthersLeaveIt() {
        val app = RuntimeEnvironment.getApplication()
        // Makes Robolectric's BitmapFactory return null for the "no image" bytes rather than a
        // placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val manager = shadowOf(WallpaperManager.getInstance(app))
        val useCase = AutoChangeWallpaperSetUseCaseDefaultImpl(app)
        useCase.setFileAsWallpaper(null)
        useCase.setFileAsWallpaper(File(app.cacheDir, "b.jpg").apply { writeText("no image") })
        assertNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))
        val image = File(app.cacheDir, "a.png").apply { outputStream().use { Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        useCase.setFileAsWallpaper(image)
        // The width of 30 shows the PNG was set at its own size.
        assertEquals(30, manager.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.width)
        assertNull(manager.getBitmap(WallpaperManager.FLAG_LOCK))
    }
}
