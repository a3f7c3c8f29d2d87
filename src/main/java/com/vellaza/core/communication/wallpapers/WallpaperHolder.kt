package com.vellaza.core.communication.wallpapers

import com.vellaza.core.models.Wallpaper
import java.util.concurrent.ConcurrentHashMap

/**
 * The wallpaper lists of the loaded config by type ("new", "top").
 */
object WallpaperHolder {

    /**
     * A ConcurrentHashMap takes no null values, hence orEmpty when storing.
     */
    private val wallpapers = ConcurrentHashMap<String, List<Wallpaper>>()

    /**
     * Replaces the type's list with list (each config load brings whole lists); null leaves the
     * type empty.
     */
    fun addWallpapers(type: String, list: List<Wallpaper>?) {
        // toList copies, so later changes to the caller's list don't reach the holder.
        wallpapers[type] = list.orEmpty().toList()
    }

    /**
     * The type's list, empty when none was added.
     */
    fun getWallpapersFor(type: String): List<Wallpaper> = wallpapers[type].orEmpty()
}
