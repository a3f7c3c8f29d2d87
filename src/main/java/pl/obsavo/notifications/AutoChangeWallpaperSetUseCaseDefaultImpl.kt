/*
 * Decodes an optional image file as an ARGB_8888 bitmap and sets it as the system (home screen)
 * wallpaper; a null file or an undecodable image leaves the wallpaper unchanged.
 */
package pl.obsavo.notifications

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

internal class AutoChangeWallpaperSetUseCaseDefaultImpl(private val context: Context): AutoChangeWallpaperSetUseCase {
    override fun setFileAsWallpaper(file: File?) {
        val wallpaperManager = WallpaperManager.getInstance(context)
        file?.apply {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            val newImage = BitmapFactory.decodeFile(absolutePath, options)
            // A null crop hint uses the whole bitmap, and false disables wallpaper backup.
            newImage?.let { wallpaperManager.setBitmap(it, null, false, WallpaperManager.FLAG_SYSTEM) }
        }
    }
}
