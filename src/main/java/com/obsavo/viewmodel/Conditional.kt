package com.obsavo.viewmodel

/*
 * Executes the action only when the predicate for its value returns true.
 */
class Conditional<T>(
    val predicate: (T) -> Boolean,
    val action: (T) -> Unit
) : (T) -> Unit {
    override fun invoke(value: T) {
        // When the predicate returns false, nothing happens.
        if (predicate.invoke(value)) {
            action.invoke(value)
        }
    }

    /*
     * Adds else clause to this predicate producing other action in case of false result.
     */
    fun otherwise(otherwise: (T) -> Unit): (T) -> Unit {
        return {
            // The predicate is evaluated once per call, so exactly one of the two branches runs.
            if (predicate.invoke(it)) {
                action.invoke(it)
            } else {
                otherwise.invoke(it)
            }
        }
    }
}
