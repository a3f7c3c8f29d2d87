package com.obsavo.operators.callbacks;

/**
 * Receives either the result of an action or its failure.
 */
public interface ActionCallback<R, F> {
    void onSuccess(R result);

    /**
     * Gets the failure in place of a result.
     */
    void onFailure(F failure);
}
