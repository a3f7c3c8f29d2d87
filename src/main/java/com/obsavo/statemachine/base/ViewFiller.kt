package com.obsavo.statemachine.base

import android.view.View

/**
 * Puts a state into a view.
 */
fun interface ViewFiller<V : View, T> {
    /**
     * fun interface, so a lambda { state, view -> } can implement it.
     */
    fun perform(state: T, view: V)
}
