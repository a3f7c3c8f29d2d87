package com.obsavo.operators.fillers;

/**
 * Gives a view when asked, so the lookup can be deferred until the view exists.
 */
public interface ViewProvider<V> {
    /**
     * May give null while the view does not exist yet.
     */
    V getView();
}
