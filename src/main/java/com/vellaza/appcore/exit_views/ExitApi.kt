package com.vellaza.appcore.exit_views

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Fetches the entrance or exit content from its full URL.
 */
interface ExitApi {

    @GET
    fun getEntranceInfo(@Url url: String): Single<EntranceContent>
}
