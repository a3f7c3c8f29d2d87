package com.obsavo.android.helpers.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.obsavo.android.logic.ExitAction
import com.vellaza.appcore.util.LogicActivity

/**
 * Reports true at once when every permission is already granted; otherwise asks for the missing
 * ones and reports whether all of them were granted.
 */
class PermissionActionCaller(private val permissions: List<String>) : ExitAction<Boolean> {

    override fun execute(activity: LogicActivity<*>, onResult: (Boolean) -> Unit) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // An empty permission list also reports true without any dialog.
        if (missing.isEmpty()) {
            onResult(true)
            return
        }
        // Asks only for the missing ones; a permission absent from the result map, as on a
        // cancelled request, counts as denied.
        activity.helper.activityResultManager.requestPermissions(missing.toTypedArray()) { granted ->
            onResult(missing.all { granted[it] == true })
        }
    }
}
