/*
 * Fetches server configuration through a Retrofit ServerRepository, either blocking or as an
 * RxJava Observable, over the app component's OkHttp client. rxDownloadConfig wraps the result in
 * Optional and subscribes on a private four-thread pool, so callers on the main thread are not
 * blocked.
 */
package com.vellaza.core.communication.server

import com.vellaza.appcore.dagger.getDaggerAppComponent
import com.vellaza.core.Optional
import com.vellaza.core.models.response.ServerResponse
import com.vellaza.core.repositories.retrofit.ServerRepository
import com.google.gson.GsonBuilder
import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.Executors
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DownloadServerSettingUseCase {

    /**
     * Each instance creates its own pool of four threads.
     */
    val scheduler: Scheduler = Schedulers.from(Executors.newFixedThreadPool(4))

    private val gsonConverter: Converter.Factory by lazy {
        GsonConverterFactory.create(
            GsonBuilder()
                .create()
        )
    }

    /**
     * Built at construction, and the !! makes construction throw if the app component has no
     * httpClient yet.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .addConverterFactory(gsonConverter)
        .baseUrl("https://config.example")
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .client(getDaggerAppComponent().okHttpBuilder.httpClient!!).build()


    /**
     * Runs the call on the calling thread, and body()!! throws when Retrofit returns no body, as
     * it does for a non-2xx response.
     */
    @Throws(IOException::class)
    fun downloadSettings(param: String): ServerResponse {
        return retrofit
            .create(ServerRepository::class.java)
            .getServers(param)
            .execute()
            .body()!!
    }

    /**
     * RxJava3CallAdapterFactory.create() makes a synchronous call, so the request runs on whatever
     * thread subscribes.
     */
    fun rxDownloadSettings(param: String): Observable<ServerResponse> {
        return retrofit
            .create(ServerRepository::class.java)
            .getServersRx(param)
    }

    // Failures are turned into an empty Optional instead of an error
    fun rxDownloadConfig(address: String, appId: String): Observable<Optional<ServerResponse>> {
        // subscribeOn sits before onErrorReturn, so the request runs on the pool and errors from
        // it still become an empty Optional.
        return rxDownloadSettings(address)
            .map { Optional(it) }
            .subscribeOn(scheduler)
            .onErrorReturn { Optional<ServerResponse>(null) }
    }
}
