/*
 * Factories for predicate lambdas on booleans, nullable values and BigDecimal.
 */
package com.obsavo.statemachine.base

import java.math.BigDecimal

fun isTrue(): (Boolean) -> Boolean {
    return { it -> it }
}

fun isFalse(): (Boolean) -> Boolean {
    return { it -> !it }
}

/**
 * Wraps a predicate so that a null input yields value instead of calling it. For example, isTrue()
 * orIfNull false gives false for null and true for true.
 */
infix fun <T> ((T) -> Boolean).orIfNull(value: Boolean): (T?) -> Boolean {
    return { input -> input?.let { this(it) } ?: value }
}

fun <T> isNotNull(): (T?) -> Boolean {
    return { t -> t != null }
}

fun <T> isNull(): (T?) -> Boolean {
    return { t -> t == null }
}

/**
 * compareTo ignores scale, so 1.0 and 1.00 count as equal here.
 */
fun isGreaterThan(value: BigDecimal): (BigDecimal) -> Boolean {
    return { it.compareTo(value) > 0 }
}

fun <T>isEqual(value: T): (T) -> Boolean {
    return { it == value }
}

fun isLessThan(value: BigDecimal): (BigDecimal) -> Boolean {
    return { it.compareTo(value) < 0 }
}

fun isEqualOrLessThan(value: BigDecimal): (BigDecimal) -> Boolean {
    return { it.compareTo(value) <= 0 }
}

fun isGreaterOrEqual(value: BigDecimal): (BigDecimal) -> Boolean {
    return { it.compareTo(value) >= 0 }
}
