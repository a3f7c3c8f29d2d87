package com.obsavo.statemachine.base

import android.view.View

import androidx.lifecycle.Observer

/**
 * Fills view with every value it observes.
 */
class ViewObserver<V : View, T>(
    private val view: V,
    private val filler: ViewFiller<V, T>
) : Observer<T> {

    /**
     * Each value is written into the same view given at construction.
     */
    override fun onChanged(value: T) {
        filler.perform(value, view)
    }
}
