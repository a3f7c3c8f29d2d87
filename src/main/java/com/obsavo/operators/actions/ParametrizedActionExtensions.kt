package com.obsavo.operators.actions

/**
 * Binds value to this action, giving an Action that runs it with that value.
 */
fun <T> ParametrizedAction<T>.withStatic(value: T): Action {
    // value is captured now; every run of the Action reuses it.
    return Action { execute(value) }
}
