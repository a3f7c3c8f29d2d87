/*
 * Creates Retrofit service proxies from one Retrofit instance. That instance is built on first use
 * from the injected OkHttp client, Gson converter and call adapter factory.
 */
package com.ixvoro.retrofit

import com.google.gson.Gson

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class RestServiceImpl(
        private val client: OkHttpClient,
        private val gson: Gson,
        private val callAdapterFactory: CallAdapter.Factory
) : RestService {

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
                .baseUrl("https://test")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(callAdapterFactory)
                .build()
    }

    /**
     * Each call creates a new proxy for the given interface, and all proxies share the lazily
     * built Retrofit.
     */
    override fun <T : Any> service(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }
}
