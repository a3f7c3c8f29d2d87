package com.obsavo.wallpaper_support.files

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Where the app's files go: temporary files in the cache directory, files to share or set in
 * their own cache folders, and downloaded wallpapers in the app's external pictures directory
 * (its files directory when there is no external storage). Folders are made when asked for; the
 * files themselves are not created.
 */
class FileManager(private val context: Context) {

    /**
     * Lies directly in cacheDir; the system may delete cache files when space runs low.
     */
    fun getTmpFileWithExt(name: String, ext: String): File = File(context.cacheDir, "$name.$ext")

    fun getShareFile(id: String): File = cacheFile(SHARE_FOLDER, id)

    /**
     * The file a wallpaper is fetched into before it is set on the home or lock screen.
     */
    fun getDownloadCacheFile(id: String): File = cacheFile(DOWNLOAD_CACHE_FOLDER, id)

    /**
     * The file handed to the system's set-as screen.
     */
    fun getSetAsFile(id: String): File = cacheFile(SET_AS_FOLDER, id)

    fun getDownloadedWallpaperFile(id: String): File {
        // getExternalFilesDir gives null when shared storage is unavailable.
        val directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)
        // mkdirs does nothing when the folder already exists.
        directory.mkdirs()
        // E.g. id "42" gives Pictures/42.jpg; the same id always maps to the same file.
        return File(directory, "$id$IMAGE_EXT")
    }

    private fun cacheFile(folder: String, id: String): File {
        val directory = File(context.cacheDir, folder)
        directory.mkdirs()
        // E.g. getShareFile("42") gives cache/share/42.jpg.
        return File(directory, "$id$IMAGE_EXT")
    }

    companion object {
        private const val SHARE_FOLDER = "share"
        private const val DOWNLOAD_CACHE_FOLDER = "download"
        private const val SET_AS_FOLDER = "set_as"
        private const val IMAGE_EXT = ".jpg"
    }
}
