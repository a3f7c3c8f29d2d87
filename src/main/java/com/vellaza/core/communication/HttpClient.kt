/*
 * Builds Retrofit builders that use a Gson converter and an OkHttpClient with default settings.
 * Each call makes a new client and converter, and callers still add any call adapters and call
 * build themselves.
 */
package com.vellaza.core.communication

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object HttpClient {

    const val BASE_SERVER = "https://api.example"

    fun getRetrofitBuilder(serverAddress: String): Retrofit.Builder {
        return Retrofit.Builder()
            .baseUrl(serverAddress)
            .addConverterFactory(createGsonConverter())
            .client(createClient())
    }

    /**
     * Uses BASE_SERVER as the base URL, so relative endpoint paths resolve against it.
     */
    fun getBaseAddressBuilder(): Retrofit.Builder {
        return getRetrofitBuilder(BASE_SERVER)
            .addConverterFactory(createGsonConverter())
    }

    /**
     * Returns a new client on every call, so builders made here share no connection pool.
     */
    fun createClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .build()
    }

    private fun createGsonConverter(): Converter.Factory {
        return GsonConverterFactory.create(
            GsonBuilder()
                .create()
        )
    }
}
