package com.obsavo.wallpaper_support.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import com.obsavo.android.logic.ExitAction
import com.obsavo.wallpaper_support.files.GenericFileProvider
import com.vellaza.appcore.util.LogicActivity
import java.io.File

/**
 * Shares the file with its text through the system chooser; Shared once the chooser is started,
 * Error when there is no file, no uri for it or nothing to start.
 */
class ShareWallpaperAction(
    private val file: File?,
    private val text: String
) : ExitAction<ShareStates> {

    override fun execute(activity: LogicActivity<*>, onResult: (ShareStates) -> Unit) {
        // Null when there is no file, it is gone, or it lies outside the provider paths.
        val uri = file?.takeIf { it.exists() }?.let { GenericFileProvider.getUriForFile(activity, it) }
        if (uri == null) {
            onResult(ShareStates.Error)
            return
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, text)
            // The receiving app gets read access to this one URI only.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            activity.startActivity(Intent.createChooser(intent, null))
            // Shared means the chooser opened, not that a target app took the file.
            onResult(ShareStates.Shared)
        } catch (e: ActivityNotFoundException) {
            onResult(ShareStates.Error)
        }
    }
}
