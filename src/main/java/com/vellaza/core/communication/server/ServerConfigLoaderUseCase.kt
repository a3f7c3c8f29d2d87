/*
 * Downloads the server configuration like ServerConfigLoader but returns the Single to the caller
 * without filtering. A failed download arrives as an empty Optional instead of an error, and
 * nothing is fetched until the caller subscribes.
 */
package com.vellaza.core.communication.server

import com.vellaza.appcore.R
import com.vellaza.appcore.dagger.getDaggerAppComponent
import com.vellaza.core.Optional
import com.vellaza.core.models.response.ServerResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class ServerConfigLoaderUseCase {

    private val repo = DownloadServerSettingUseCase()

    fun execute(params: Unit): Single<Optional<ServerResponse>> {
        val serwer = getDaggerAppComponent().context.getString(R.string.serwer)
        val appId = getDaggerAppComponent().context.getString(R.string.id_app)
        return Observable.just(
            serwer to appId
        )
            .flatMap {
                repo.rxDownloadConfig(it.first, it.second)
            }
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
    }
}
