/*
 * Cuts the wallpaper file to the device's real pixel size and sets it through a SetWallpaperTask,
 * with progress shown while the task runs. When the task calls back, progress is hidden and the
 * toast action runs. Exceptions thrown in that callback are swallowed. Nothing happens when the
 * file is null or the activity is missing.
 */
package com.vellaza.appcore.preview.actions

import android.app.Activity
import android.app.WallpaperManager
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.actions.CutWallpaperAction
import com.obsavo.wallpaper_support.actions.SetWallpaperTask
import com.obsavo.wallpaper_support.helpers.getRealDeviceSizeInPixels

class CutAsViewAction(
        val activity: Activity?,
        private val progress: (Boolean) -> Unit,
        private val toastAction: Action

) : ParametrizedAction<ActionValues> {

    override fun execute(param: ActionValues) {
        val file = param.file ?: return

        activity?.let {

            progress(true)
            val wallpaperManager = WallpaperManager.getInstance(activity)
            val deviceSize = activity.getRealDeviceSizeInPixels()
            // The same deviceSize goes to both the task and the CutWallpaperAction, so the cut and
            // the set use the same dimensions.
            SetWallpaperTask(deviceSize, wallpaperManager, {
                try {
                    progress(false)
                    toastAction.execute()
                } catch (e: Exception) {

                }

            }).execute(CutWallpaperAction(file, 0,
                    deviceSize, param.option, true))
        }
    }

}
