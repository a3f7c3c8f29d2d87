/*
 * Sets a wallpaper from a file off the main thread. Each execute call starts a new Thread that
 * decodes the file, rotates and crops it through cut, and hands it to WallpaperManager for the
 * lock or home screen. Afterwards onDone is posted to the main looper.
 */
package com.obsavo.wallpaper_support.actions

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Decodes the file, centre-crops it to the size and sets it through WallpaperManager on a worker
 * thread; onDone then runs on the main thread, also when the file could not be set.
 */
class SetWallpaperTask(
    private val size: Point,
    private val wallpaperManager: WallpaperManager,
    private val onDone: () -> Unit
) {

    fun execute(action: CutWallpaperAction) {
        Thread {
            try {
                // decodeFile gives null for a missing or undecodable file; then nothing is set,
                // but onDone still runs.
                BitmapFactory.decodeFile(action.file.absolutePath)?.let { decoded ->
                    val which = if (action.option == WallpaperOption.SET_ON_LOCKSCREEN) {
                        WallpaperManager.FLAG_LOCK
                    } else {
                        WallpaperManager.FLAG_SYSTEM
                    }
                    wallpaperManager.setBitmap(cut(decoded, action), null, action.allowBackup, which)
                }
            } catch (e: Exception) {
                // Every exception is only logged, so the post of onDone below is always reached.
                Log.d("SetWallpaperTask", "Unable to set ${action.file}: $e")
            }
            Handler(Looper.getMainLooper()).post { onDone() }
        }.start()
    }

    private fun cut(source: Bitmap, action: CutWallpaperAction): Bitmap {
        var bitmap = source
        if (action.rotation != 0) {
            val matrix = Matrix().apply { postRotate(action.rotation.toFloat()) }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        // The action's own size wins when both of its sides are positive; otherwise the task's
        // size is used.
        val target = if (action.size.x > 0 && action.size.y > 0) action.size else size
        if (target.x <= 0 || target.y <= 0 || bitmap.width <= 0 || bitmap.height <= 0) {
            return bitmap
        }
        // Scales so the image covers the target, then keeps its middle part.
        val scale = max(target.x / bitmap.width.toFloat(), target.y / bitmap.height.toFloat())
        // Example: a 1000x500 image with a 1080x1920 target scales by max(1.08, 3.84) = 3.84 to
        // 3840x1920, and the crop starts at x = (3840-1080)/2 = 1380, y = 0. Taking the max with
        // the target keeps rounding from leaving the scaled bitmap smaller than the crop.
        val width = max(target.x, (bitmap.width * scale).roundToInt())
        val height = max(target.y, (bitmap.height * scale).roundToInt())
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        return Bitmap.createBitmap(scaled, (width - target.x) / 2, (height - target.y) / 2, target.x, target.y)
    }
}
