package com.obsavo.wallpaper_support.actions

import android.graphics.Point
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.io.File

/**
 * What SetWallpaperTask sets: the file turned by rotation degrees and cut to size, on the lock
 * screen for SET_ON_LOCKSCREEN and on the home screen otherwise.
 */
data class CutWallpaperAction(
    val file: File,
    val rotation: Int,
    val size: Point,
    val option: WallpaperOption,
    val allowBackup: Boolean
)
