package pl.obsavo.network.experimental

import com.obsavo.operators.callbacks.ActionCallback

import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.ServerQuery

/**
 * Builds a query that reports to the given callback.
 */
fun interface QueryDefinition<P, S, R> {
    /**
     * A fun interface, so a lambda from the callback to a query implements it.
     */
    fun create(callback: ActionCallback<R, NetworkFailure>): ServerQuery<P, S, R>
}
