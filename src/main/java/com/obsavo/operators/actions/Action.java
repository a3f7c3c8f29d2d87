package com.obsavo.operators.actions;

/**
 * A piece of work with no input.
 */
public interface Action {
    /**
     * Runs the work; takes nothing and returns nothing.
     */
    void execute();
}
