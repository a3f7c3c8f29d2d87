package com.obsavo.android.logic

import com.vellaza.appcore.util.LogicActivity

/**
 * An action that leaves the app's own flow (a system screen, a permission dialog) and reports one
 * result of type R back through onResult.
 */
interface ExitAction<R> {
    /**
     * activity starts the outside screen; onResult takes the single outcome.
     */
    fun execute(activity: LogicActivity<*>, onResult: (R) -> Unit)
}
