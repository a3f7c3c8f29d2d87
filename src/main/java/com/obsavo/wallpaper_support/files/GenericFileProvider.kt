package com.obsavo.wallpaper_support.files

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The app's FileProvider; the manifest declares it with the authority "<package>.provider" and
 * the paths of @xml/provider_paths.
 */
class GenericFileProvider : FileProvider() {

    companion object {

        /**
         * A content URI for file, or null when file lies outside the provider's paths.
         */
        @JvmStatic
        fun getUriForFile(context: Context, file: File): Uri? {
            return try {
                // FileProvider throws IllegalArgumentException for a file outside the configured
                // paths; that becomes null below.
                FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}
