package com.obsavo.operators.actions;

/**
 * A piece of work taking one value. Kotlin can call it as {@code action(value)} through invoke.
 */
public interface ParametrizedAction<T> {
    void execute(T param);

    /**
     * Only forwards to execute, so implementing execute covers both.
     */
    default void invoke(T param) {
        execute(param);
    }
}
