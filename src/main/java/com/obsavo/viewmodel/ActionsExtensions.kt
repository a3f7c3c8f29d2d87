package com.obsavo.viewmodel

import com.obsavo.statemachine.base.isFalse
import com.obsavo.statemachine.base.isTrue

/*
 * Creates a new action that invokes this one and then invokes the provided one.
 */
public infix fun <T> ((T) -> Unit).and(next: (T) -> Unit): (T) -> Unit {
    return {
        // This action runs first and next runs second; if this one throws, next is never invoked.
        invoke(it)

        next.invoke(it)
    }
}

/*
 * Turns this action into a conditional action.
 */
public fun <T> ((T) -> Unit).whenever(predicate: (T) -> Boolean): Conditional<T> {
    return Conditional(predicate, this)
}

/*
 * Turns this action into a conditional action, executing only when this boolean value is true.
 */
public fun ((Boolean) -> Unit).whenTrue(): Conditional<Boolean> {
    return Conditional(isTrue(), this)
}

/*
 * Turns this action into a conditional action, executing only when this boolean value is false.
 */
public fun ((Boolean) -> Unit).whenFalse(): Conditional<Boolean> {
    return Conditional(isFalse(), this)
}

/*
 * Turns this action of non nullable values into a nullable action. If the value is not null, this action will be invoked.
 */
public fun <T> ((T) -> Unit).ifNotNull(): (T?) -> Unit {
    return {
        // Null values are dropped silently, so the wrapped action only ever sees non-null input.
        if (it != null) {
            invoke(it)
        }
    }
}

/*
 * Change this action's type using a mapping function.
 */
public fun <F, T> ((T) -> Unit).map(extractor: (F) -> T): (F) -> Unit {
    return {
        // The extractor runs on every invocation, right before the action, and its result is not
        // cached.
        invoke(extractor.invoke(it))
    }
}
