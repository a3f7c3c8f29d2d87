/*
 * Combinators that build new ViewFiller instances from existing ones: one skips null state, one
 * runs two fillers in order, and one adapts the input type through an extractor.
 */
package com.obsavo.statemachine.base

import android.view.View

fun <T, V : View> ViewFiller<V, T>.ifNotNull(): ViewFiller<V, T?> {
    return ViewFiller { state: T?, view: V ->
        state?.let {
            perform(it, view)
        }
    }
}

infix fun <T, V : View> ViewFiller<V, T?>.and(nextAction: ViewFiller<V, T?>): ViewFiller<V, T?> {
    return ViewFiller { state: T?, view: V ->
        this.perform(state, view)
        // Runs after this filler, on the same state and view.
        nextAction.perform(state, view)
    }
}

infix fun <FROM, TO, V : View> ViewFiller<V, TO>.map(extractor: (FROM) -> TO): ViewFiller<V, FROM> {
    return ViewFiller { state: FROM, view: V ->
        this.perform(extractor(state), view)
    }
}
