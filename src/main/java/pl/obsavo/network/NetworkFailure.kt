package pl.obsavo.network

/**
 * Why a server call failed: the exception thrown (no connection, unreadable body...) or the HTTP
 * code of an unsuccessful or empty response.
 */
data class NetworkFailure(
    val throwable: Throwable? = null,
    val code: Int? = null
)
