package com.vellaza.appcore.managers

import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Sends one statistic as a GET of its full vote URL.
 */
interface StatisticsService {

    /**
     * The body is returned unparsed. The caller only learns whether the request succeeded.
     */
    @GET
    fun sendStatistics(@Url url: String): Single<ResponseBody>
}
