package com.ixvoro.retrofit

/**
 * Makes Retrofit service implementations.
 */
interface RestService {
    /**
     * Gives an implementation of clazz, a Retrofit service interface.
     */
    fun <T : Any> service(clazz: Class<T>): T
}
