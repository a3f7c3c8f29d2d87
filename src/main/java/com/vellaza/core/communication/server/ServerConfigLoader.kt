/*
 * Loads the server configuration when executed and shows progress while it runs. On the main
 * thread it stores the response in the wallpaper holder, the static values, the server provider
 * and the ad providers, then runs onSuccess. A failed download runs onFailure instead. The
 * subscription goes into the caller's CompositeDisposable, so disposing it drops both callbacks.
 * progressView gets true at the start and false after either outcome.
 */
package com.vellaza.core.communication.server

import com.vellaza.appcore.R
import com.vellaza.appcore.dagger.getDaggerAppComponent
import com.vellaza.core.StaticValues
import com.vellaza.core.communication.wallpapers.WallpaperHolder
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ParametrizedAction
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ServerConfigLoader(
    private val disposables: CompositeDisposable,
    private val onSuccess: Action,
    private val onFailure: Action,
    private val progressView: ParametrizedAction<Boolean>
) : ParametrizedAction<Void> {

    /**
     * Each loader owns its own use case and therefore its own four-thread pool.
     */
    private val repo = DownloadServerSettingUseCase()

    override fun execute(param: Void?) {
        progressView.execute(true)
        // The server address and app id come from string resources.
        val serwer = getDaggerAppComponent().context.getString(R.string.serwer)
        val appId = getDaggerAppComponent().context.getString(R.string.id_app)
        disposables.add(
            Observable.just(
                serwer to appId
            )
                .flatMap {
                    // rxDownloadConfig never errors; a failed download is an empty Optional,
                    // which the filter drops, so firstOrError reaches the failure consumer.
                    repo.rxDownloadConfig(it.first, it.second)
                }
                .filter { it.value != null }
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The filter passed only non-empty Optionals, so the value is present
                        // here.
                        val response = it.value!!
                        WallpaperHolder.addWallpapers(
                            "new",
                            response.newWallpapers
                        )
                        WallpaperHolder.addWallpapers(
                            "top",
                            response.topWallpapers
                        )
                        // Config and server are stored before onSuccess runs, so the success
                        // callback sees the new state.
                        StaticValues.setServerConfig(response)
                        getDaggerAppComponent().serversProvider.setCurrentServer(response)
                        getDaggerAppComponent().adsPatternProvider.changePattern(
                            response
                                .reklama_full_opcja_pokaz
                        )
                        // A missing or non-numeric break value keeps the current break.
                        response.reklama_full_opcja_przerwa_sekund?.toIntOrNull()?.let {
                            // For example, "45" sets a 45-second break, while "abc" or null leaves
                            // the break unchanged.
                            getDaggerAppComponent().adsTimeProvider.changeDefaultBreak(it)
                        }
                        onSuccess.execute()
                        // Progress is hidden only after onSuccess has returned.
                        progressView.execute(false)
                    },
                    {
                        onFailure.execute()
                        progressView.execute(false)
                    })
        )
    }
}
