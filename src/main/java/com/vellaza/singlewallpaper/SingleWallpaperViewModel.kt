/*
 * Reduces wallpaper-screen events into either an empty Init state or a Loaded state holding the
 * wallpaper and a menu visibility flag. A Loaded event always replaces the state with the menu
 * hidden and sends a statistics call whose result is ignored. A menu change only applies once a
 * wallpaper is loaded. The wallpaper passed to setWallpaper is kept apart from the state and is
 * not read by reduce.
 */
package com.vellaza.singlewallpaper

import com.vellaza.appcore.managers.Statistics
import com.vellaza.appcore.managers.StatisticsUseCase
import com.vellaza.core.models.Wallpaper
import com.obsavo.statemachine.MviViewModel
import com.obsavo.viewmodel.executor.PostExecutionThread
import io.reactivex.rxjava3.kotlin.subscribeBy

class SingleWallpaperViewModel(
        private val sendStatisticsUseCase: StatisticsUseCase,
        postExecutionThread: PostExecutionThread
) : MviViewModel<SingleWallpaperViewModel.MainState, SingleWallpaperViewModel.MainEvent>(
        SingleWallpaperViewModel.MainState.Init,
        postExecutionThread) {

    sealed class MainEvent {
        data class Loaded(val wallpaper: Wallpaper) : MainEvent()
        data class ChangeMenuState(val isChecked: Boolean) : MainEvent()
    }

    sealed class MainState {
        object Init : MainState()
        data class Loaded(val wallpaper: Wallpaper, val isMenuVisible: Boolean) : MainState()
    }

    private var wallpaper: Wallpaper? = null

    override fun reduce(state: MainState, event: MainEvent): MainState {
        // Checked before the state, so a repeated Loaded event resets a loaded screen and sends
        // the statistic again.
        if (event is MainEvent.Loaded) {
            val loaded = MainState.Loaded(event.wallpaper, false)
            sendJustShowStatistics(event.wallpaper)
            return loaded
        } else if (state is MainState.Loaded && event is MainEvent.ChangeMenuState) {
            // Visibility is the inverse of the flag: isChecked true hides the menu, false shows
            // it.
            return state.copy(isMenuVisible = !event.isChecked)
        } else {
            return state
        }
    }

    private fun sendJustShowStatistics(wallpaper: Wallpaper) {
        launch {
            sendStatisticsUseCase.execute(Statistics.JustShow(wallpaper.id))
                    .subscribeBy(onError = {}, onSuccess = {})
        }
    }

    fun setWallpaper(wallpaper: Wallpaper) {
        this.wallpaper = wallpaper
    }
}
