package pl.obsavo.notifications

import java.io.File

/**
 * Sets the file of the automatic wallpaper change as the wallpaper; by default it does nothing.
 */
interface AutoChangeWallpaperSetUseCase {
    /**
     * The default ignores the file, null included, so implementors override it only as needed.
     */
    fun setFileAsWallpaper(file: File?) {}
}
