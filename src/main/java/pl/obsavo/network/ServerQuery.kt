package pl.obsavo.network

/**
 * A server call taking P, made through the service S, whose result R (or a NetworkFailure) goes
 * to the callback the query was built with.
 */
interface ServerQuery<P, S, R> {
    /**
     * BaseServerQuery enqueues the call, so its execute returns before the callback runs.
     */
    fun execute(param: P)
}
