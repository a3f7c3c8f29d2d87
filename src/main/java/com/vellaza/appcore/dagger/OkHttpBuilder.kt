package com.vellaza.appcore.dagger

import okhttp3.OkHttpClient

/**
 * Holds the OkHttp client the config download shares.
 */
class OkHttpBuilder {
    /**
     * Created with OkHttp's defaults. The component keeps one holder, so calls share one client
     * and its connection pool.
     */
    val httpClient: OkHttpClient? = OkHttpClient.Builder().build()
}
