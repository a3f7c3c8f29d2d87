/*
 * Drives the splash screen by loading the server config and turning the outcome into one-shot
 * events. A RunPingTask event starts the loader and raises onProgress. A response with a value
 * becomes OnPingResult, which fills the wallpaper, server, ad pattern and ad break settings and
 * then posts onSuccess. An empty response or an error becomes OnPingError, which posts onFailure
 * and schedules another attempt. The reducer returns the state unchanged, so it stays Init and all
 * output goes through the live events.
 */
package com.vellaza.appcore

import android.os.Handler
import android.os.Looper
import com.vellaza.appcore.dagger.daggerAppComponent
import com.vellaza.core.Optional
import com.vellaza.core.StaticValues
import com.vellaza.core.communication.server.ServerConfigLoaderUseCase
import com.vellaza.core.communication.wallpapers.WallpaperHolder
import com.vellaza.core.models.response.ServerResponse
import com.obsavo.livedata.SingleLiveEvent
import com.obsavo.statemachine.MviViewModel
import com.obsavo.viewmodel.executor.PostExecutionThread

class SplashViewModel(
    private val serverConfigLoaderUseCase: ServerConfigLoaderUseCase,
    postExecutionThread: PostExecutionThread
) : MviViewModel<SplashViewModel.MainState, SplashViewModel.MainEvent>(SplashViewModel.MainState.Init, postExecutionThread) {

    val onSuccess = SingleLiveEvent<Unit>()
    val onFailure = SingleLiveEvent<Unit>()
    /**
     * Set to true at the start of each attempt and set to false only after a result has been
     * applied.
     */
    val onProgress = SingleLiveEvent<Boolean>()

    override fun reduce(state: MainState, event: MainEvent): MainState {
        when (event) {
            is MainEvent.RunPingTask -> {
                runPingTask()
            }
            is MainEvent.OnPingError -> {
                onFailure.postValue(Unit)
                // Retry the ping after a short delay
                Looper.myLooper()?.run {
                    // Each failure schedules one more attempt 1500 ms later, so retries go on
                    // until a result arrives; on a thread with no Looper, no retry is scheduled.
                    Handler(this).postDelayed({
                        runPingTask()
                    }, 1500)
                }
            }
            is MainEvent.OnPingResult -> {
                // Only a result that holds a value gets here; runPingTask sends an empty one to
                // the error path.
                event.result.value!!.run {
                    WallpaperHolder.addWallpapers("new", newWallpapers)
                    WallpaperHolder.addWallpapers("top", topWallpapers)
                    // The whole response is also stored globally and handed to the servers
                    // provider.
                    StaticValues.setServerConfig(this)
                    daggerAppComponent.serversProvider.setCurrentServer(this)
                    daggerAppComponent.adsPatternProvider.changePattern(reklama_full_opcja_pokaz)
                    // A missing or non-numeric break value keeps the current break.
                    reklama_full_opcja_przerwa_sekund?.toIntOrNull()?.let { daggerAppComponent.adsTimeProvider.changeDefaultBreak(it) }
                    onSuccess.postValue(Unit)
                    onProgress.postValue(false)
                }
            }
        }
        return state
    }

    private fun runPingTask() {
        onProgress.postValue(true)
        launch {
            // Both callbacks feed events back through invoke, so reduce handles every outcome.
            serverConfigLoaderUseCase.execute(Unit).subscribe(
                { invoke(if (it.value != null) MainEvent.OnPingResult(it) else MainEvent.OnPingError) },
                { invoke(MainEvent.OnPingError) }
            )
        }
    }

    /**
     * The activity sends RunPingTask; the other two events are raised only by runPingTask's
     * callbacks.
     */
    sealed class MainEvent {
        object RunPingTask : MainEvent()
        object OnPingError : MainEvent()
        data class OnPingResult(val result: Optional<ServerResponse>) : MainEvent()
    }

    sealed class MainState {
        object Init : MainState()
    }
}
