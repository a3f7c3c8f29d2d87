package com.obsavo.android.logic.initializers

import com.obsavo.operators.actions.Action

/**
 * Collects the actions a screen runs while it is created, and runs them in the order added.
 */
class InitializerManger {

    private val initializers = mutableListOf<Action>()

    fun add(action: Action) {
        initializers.add(action)
    }

    fun initialize() {
        // Runs every added action on each call; calling twice runs them twice.
        initializers.forEach { it.execute() }
    }
}
