/*
 * Callback interface that receives a response value of type T.
 */
package com.obsavo.operators.callbacks;

public interface ResponseCallback<T> {
    void onResponse(T response);
}
