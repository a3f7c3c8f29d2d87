/*
 * Builds a string map of a failed download's URL and destination path.
 */
package pl.obsavo.notifications

import java.io.File

internal class DownloadErrorProperties(url: String, fileDst: File?):HashMap<String, String>() {
    init {
        put("Url", url)
        // A missing destination is stored as an empty string.
        put("FileDst", fileDst?.absolutePath ?: "")
    }
}
