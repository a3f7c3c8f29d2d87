/*
 * Passes on a value of type T through propagate.
 */
package com.obsavo.operators.modernEventBus;

public interface EventPropagator<T> {
    void propagate(T value);
}
