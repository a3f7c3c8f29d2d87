package com.obsavo.android.logic

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import java.util.concurrent.atomic.AtomicInteger

/**
 * Starts an Intent for a result or asks for permissions at any time after the activity is created:
 * each call registers its own key with the activity's result registry, without a lifecycle owner,
 * and unregisters it when the result arrives.
 */
class ActivityResultManager(private val activity: ComponentActivity) {

    /**
     * Gives every call its own registry key, so requests in flight never replace one another's
     * callbacks.
     */
    private val nextKey = AtomicInteger()

    fun startForResult(intent: Intent, onResult: (ActivityResult) -> Unit) {
        launch(ActivityResultContracts.StartActivityForResult(), intent, onResult)
    }

    /**
     * onResult gets each asked permission with whether it was granted.
     */
    fun requestPermissions(permissions: Array<String>, onResult: (Map<String, Boolean>) -> Unit) {
        launch(ActivityResultContracts.RequestMultiplePermissions(), permissions, onResult)
    }

    private fun <I, O> launch(contract: ActivityResultContract<I, O>, input: I, onResult: (O) -> Unit) {
        // lateinit so the callback can unregister the very launcher it belongs to.
        lateinit var launcher: ActivityResultLauncher<I>
        launcher = activity.activityResultRegistry.register(
            "activity_result_manager#${nextKey.incrementAndGet()}",
            contract
        ) { result ->
            launcher.unregister()
            onResult(result)
        }
        // Registered without a lifecycle owner, the key stays until unregistered, so a failed
        // launch unregisters before rethrowing.
        try {
            launcher.launch(input)
        } catch (e: Exception) {
            launcher.unregister()
            throw e
        }
    }
}
