/*
 * Koin module that registers one OkHttpClient, Gson instance and call adapter factory, feeds them
 * into a RestServiceImpl, and creates ExitApi and StatisticsService from that RestService. Every
 * binding is a single, so all injections share one instance, and the three get() calls take their
 * types from the RestServiceImpl constructor parameters.
 */
package com.vellaza.appcore.retrofit

import com.ixvoro.retrofit.RestService
import com.ixvoro.retrofit.RestServiceImpl
import com.vellaza.appcore.exit_views.ExitApi
import com.vellaza.appcore.managers.StatisticsService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import retrofit2.CallAdapter

val retrofitModule = module {
    single<OkHttpClient> {
        OkHttpClient.Builder().apply {
            val interceptor = HttpLoggingInterceptor()
            // BASIC logs only request and response lines, without headers or bodies.
            interceptor.level = HttpLoggingInterceptor.Level.BASIC
            addNetworkInterceptor(interceptor)
        }.build()
    }

    single<Gson> {
        GsonBuilder().create()
    }

    single<CallAdapter.Factory> {
        CallAdapterFactoryDecorator()
    }

    single<RestService> {
        RestServiceImpl(
            get(),
            get(),
            get()
        )
    }

    single<ExitApi> {
        get<RestService>().service(ExitApi::class.java)
    }

    single<StatisticsService> {
        get<RestService>().service(StatisticsService::class.java)
    }
}
