/*
 * Wraps CutAsViewAction so that, once the cut wallpaper is set, resultAction runs with the same
 * values and the ad state set to AFTER. It acts only when the values carry a file that exists on
 * disk; otherwise nothing runs and resultAction is never called.
 */
package com.vellaza.appcore.preview.actions

import androidx.fragment.app.FragmentActivity
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.actions.withStatic
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.helpers.AdAvailableOption

class SetAsCutAction(
        private val activity: FragmentActivity?,
        private val progressView: (Boolean) -> Unit,
        private val resultAction: ParametrizedAction<ActionValues>
) : ParametrizedAction<ActionValues> {

    override fun execute(param: ActionValues) {
        val postAction = CutAsViewAction(activity, progressView,
                resultAction.withStatic(param.copy(adState = AdAvailableOption.AFTER)))

        val file = param.file
        if (file != null && file.exists()) {
            postAction.execute(param)
        }
    }
}
