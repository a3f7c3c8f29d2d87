/*
 * Drives a pager of wallpapers as an MVI view model: reduce maps each event and the current state
 * to the next state. An Init event loads the list, from favourites or by type, and starts at page
 * 0. Page changes, favourite toggles and actions then work on the wallpaper at the current page.
 * Every event except Init leaves the Init state unchanged, so Init must come first. Derived
 * LiveData are bound to the state, while one-shot SingleLiveEvents carry favourite flags, actions
 * and preload requests.
 */
package com.vellaza.wallpapersContainer

import androidx.lifecycle.LiveData
import com.vellaza.appcore.managers.FavoritesManager
import com.vellaza.appcore.managers.Statistics
import com.vellaza.appcore.managers.StatisticsUseCase
import com.vellaza.core.communication.wallpapers.WallpaperHolder
import com.vellaza.core.models.Wallpaper
import com.obsavo.livedata.SingleLiveEvent
import com.obsavo.statemachine.MviViewModel
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy

class WallpaperContainerViewModel(
    private val sendStatisticsUseCase: StatisticsUseCase,
    postExecutionThread: PostExecutionThread,
) : MviViewModel<WallpaperContainerViewModel.ContainerState, WallpaperContainerViewModel.ContainerEvent>(
    initialState = ContainerState.Init,
    postExecutionThread = postExecutionThread
) {

    /**
     * Posted only on page changes, so toggling a favourite does not post a new value here.
     */
    val isFavourite = SingleLiveEvent<Boolean>()
    val executeAction = SingleLiveEvent<ActionValues>()
    val wallpapersLoaded: LiveData<List<Wallpaper>?> = bindState { state ->
        (state as? ContainerState.Ready)?.wallpapers
    }
    /**
     * Null until Ready, and true only when the favourites category is shown and has no wallpapers.
     */
    val isEmptyList: LiveData<Boolean?> = bindState { state ->
        (state as? ContainerState.Ready)?.let {
            // -2000 is the favourites category
            it.categoryId == -2000 && it.wallpapers.isNullOrEmpty()
        }
    }

    val isBackArrowVisible = bindState { it is ContainerState.Ready && it.currentPage > 0 }
    /**
     * With 3 wallpapers, page 2 gives 2 < 2, so the arrow is hidden; an empty list gives 0 < -1,
     * also hidden.
     */
    val isNextArrowVisible = bindState { state -> state is ContainerState.Ready && state.currentPage < state.wallpapers.size - 1 }
    val preloader = SingleLiveEvent<Wallpaper>()

    override fun reduce(state: ContainerState, event: ContainerEvent): ContainerState {
        return when (event) {
            is ContainerEvent.Init -> {
                // Rebuilds the state from scratch whatever the current state is, and posts no
                // favourite flag for page 0.
                ContainerState.Ready(
                    categoryId = event.categoryId,
                    type = event.type,
                    wallpapers = getWallpapers(event),
                    currentPage = 0
                )
            }
            is ContainerEvent.OnPageChanged -> {
                when (state) {
                    is ContainerState.Ready -> {
                        // Preloads the next two pages; getOrNull skips indexes past the end, so
                        // with 5 wallpapers and page 3 only index 4 is preloaded.
                        state.wallpapers.getOrNull(event.pageIndex + 1).also {
                            tryPreload(it)
                        }
                        state.wallpapers.getOrNull(event.pageIndex + 2).also {
                            tryPreload(it)
                        }
                        // The favourite flag is read from the new copy, so it reflects the page
                        // just selected; an out-of-range pageIndex gives null and nothing is
                        // posted.
                        state.copy(
                            currentPage = event.pageIndex
                        ).apply {
                            this.getWallpaper()?.let {
                                isFavourite.postValue(FavoritesManager.isFavorite(it.id))
                            }
                        }
                    }
                    ContainerState.Init -> state
                }
            }
            is ContainerEvent.ChangeFavouriteState -> {
                when (state) {
                    is ContainerState.Ready -> {
                        // Only FavoritesManager changes and the state is returned as is; the
                        // statistics Single is subscribed with no handlers, so its result is
                        // ignored.
                        state.getWallpaper()?.let { wallpaper ->
                            if (event.newState) {
                                FavoritesManager.addToFavorites(wallpaper)
                                sendStatisticsUseCase.execute(Statistics.Like(wallpaper.id)).subscribeBy()
                            } else {
                                FavoritesManager.removeFromFavorites(wallpaper.id)
                                sendStatisticsUseCase.execute(Statistics.Unlike(wallpaper.id)).subscribeBy()
                            }
                        }
                        state
                    }
                    else -> {
                        state
                    }
                }
            }
            is ContainerEvent.DoAction -> {
                when (state) {
                    is ContainerState.Ready -> {
                        // Nothing is posted or sent when the current page has no wallpaper.
                        state.getWallpaper()?.let { wallpaper ->
                            executeAction.postValue(
                                ActionValues(
                                    wallpaper.id,
                                    event.action,
                                    null,
                                    AdAvailableOption.BEFORE,
                                    false
                                )
                            )
                            trySendStats(wallpaper.id, event.action)
                        }
                        state
                    }
                    else -> {
                        state
                    }
                }
            }
            else -> {
                state
            }
        }
    }

    /**
     * Maps each option to its statistics Single inside launch; options without a statistic map to
     * Single.just(Unit), so every branch yields a Single to subscribe. SET_BY_SYSTEM_INTENT and
     * SET_ON_LOCKSCREEN record the same SetOnDashboard statistic as SET_WALLPAPER.
     */
    private fun trySendStats(wallpaperId: Int, action: WallpaperOption) {
        launch {
            when (action) {
                WallpaperOption.DOWNLOAD -> {
                    sendStatisticsUseCase.execute(Statistics.Download(wallpaperId))
                }
                WallpaperOption.SHARE -> {
                    sendStatisticsUseCase.execute(Statistics.Share(wallpaperId))
                }
                WallpaperOption.SET_WALLPAPER -> {
                    sendStatisticsUseCase.execute(Statistics.SetOnDashboard(wallpaperId))
                }
                WallpaperOption.SET_BY_SYSTEM_INTENT,
                WallpaperOption.SET_ON_LOCKSCREEN -> {
                    sendStatisticsUseCase.execute(Statistics.SetOnDashboard(wallpaperId))
                }
                else -> Single.just(Unit)
            }.subscribeBy()
        }
    }

    /**
     * Null means the index was past the end of the list, so no preload is posted.
     */
    private fun tryPreload(element: Wallpaper?) {
        element?.let {
            preloader.postValue(it)
        }
    }

    /**
     * Returns null when currentPage is outside the list, for example when the list is empty;
     * callers then do nothing.
     */
    private fun ContainerState.Ready.getWallpaper(): Wallpaper? {
        return wallpapers.getOrNull(currentPage)
    }

    /**
     * Inputs to reduce; Init carries the category and type that choose the list.
     */
    sealed class ContainerEvent {
        data class Init(
            val categoryId: Int,
            val type: String,
        ) : ContainerEvent()

        data class OnPageChanged(val pageIndex: Int) : ContainerEvent()
        data class ChangeFavouriteState(val newState: Boolean) : ContainerEvent()
        data class DoAction(val action: WallpaperOption) : ContainerEvent()
    }

    /**
     * Init holds no data; Ready keeps the loaded list and the zero-based current page.
     */
    sealed class ContainerState {
        object Init : ContainerState()
        data class Ready(
            val categoryId: Int,
            val type: String,
            val wallpapers: List<Wallpaper>,
            val currentPage: Int,
        ) : ContainerState()
    }

    /**
     * Read once per Init event, so later changes to favourites are not reflected in the state
     * until Init is sent again.
     */
    private fun getWallpapers(event: ContainerEvent.Init): List<Wallpaper> {
        return when (event.categoryId) {
            -2000 -> FavoritesManager.favourites
            else -> WallpaperHolder.getWallpapersFor(event.type)
        }
    }

}
