/*
 * Declares two Retrofit GET calls for the ServerResponse config, each taking the full address per
 * call: one returns a Call, the other an RxJava Observable.
 */
package com.vellaza.core.repositories.retrofit

import com.vellaza.core.models.response.ServerResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The server config, fetched from a full address.
 */
interface ServerRepository {

    @GET
    fun getServers(@Url address: String): Call<ServerResponse>

    @GET
    fun getServersRx(@Url address: String): Observable<ServerResponse>
}
