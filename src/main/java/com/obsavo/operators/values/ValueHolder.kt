package com.obsavo.operators.values

/**
 * A mutable box; reading value before it is set throws UninitializedPropertyAccessException.
 */
class ValueHolder<T : Any> {
    /**
     * lateinit needs a non-null type, hence the Any bound on T.
     */
    lateinit var value: T
}
