/*
 * Turns an ActionValues into a chooser for ACTION_ATTACH_DATA that carries a FileProvider content
 * URI. The chooser is launched through ActivityResultManager, so afterApply fires when its result
 * comes back. Every path without a usable file or target ends in checkForDownload.
 */
package com.obsavo.wallpaper_support.actions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.obsavo.android.logic.ActivityResultManager
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.wallpaper_support.files.GenericFileProvider

/**
 * Hands the downloaded file to the system's "set as" screen; afterApply runs when that screen
 * returns, checkForDownload when there is no file to hand over.
 */
class SetWallpaperAction(
    private val activity: Activity,
    private val activityResultManager: ActivityResultManager,
    private val checkForDownload: () -> Unit,
    private val afterApply: () -> Unit
) : ParametrizedAction<ActionValues> {

    override fun execute(param: ActionValues) {
        // A missing file, one deleted since the download, or one outside the provider's paths all
        // give null here.
        val uri = param.file?.takeIf { it.exists() }?.let { GenericFileProvider.getUriForFile(activity, it) }
        if (uri == null) {
            checkForDownload()
            return
        }
        val intent = Intent(Intent.ACTION_ATTACH_DATA).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            setDataAndType(uri, "image/*")
            putExtra("mimeType", "image/*")
            // Without this grant the receiving app could not open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            activityResultManager.startForResult(Intent.createChooser(intent, null)) {
                afterApply()
            }
        } catch (e: ActivityNotFoundException) {
            checkForDownload()
        }
    }
}
