package com.vellaza.appcore.preview

import com.obsavo.livedata.SingleLiveEvent
import com.obsavo.statemachine.MviViewModel
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.ads.AdsPatternShowProvider
import com.obsavo.wallpaper_support.ads.AdsTimeProvider
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption

/**
 * Runs one wallpaper action at a time: permission, an ad before it when due, download, then
 * share / set / set through the system by its option, an ad after it when due, and the finished
 * action on postAction. The activity does each step and reports back with an event.
 */
class BasePreviewViewModel(
    private val adsTimeProvider: AdsTimeProvider,
    private val adsPatternShowProvider: AdsPatternShowProvider,
    postExecutionThread: PostExecutionThread
) : MviViewModel<BasePreviewViewModel.MainState, BasePreviewViewModel.MainEvent>(
    MainState(),
    postExecutionThread
) {

    val showAd = SingleLiveEvent<ActionValues>()
    val downloadWallpaper = SingleLiveEvent<ActionValues>()
    val setWallpaperOnScreen = SingleLiveEvent<ActionValues>()
    val shareWallpaper = SingleLiveEvent<ActionValues>()
    val requestPermission = SingleLiveEvent<Unit>()
    val setBySystem = SingleLiveEvent<ActionValues>()
    val postAction = SingleLiveEvent<ActionValues>()

    sealed class MainEvent {
        data class OnAction(val values: ActionValues) : MainEvent()
        object OnPermissionGranted : MainEvent()
        object AfterAd : MainEvent()
        data class Downloaded(val values: ActionValues) : MainEvent()
        object OnShared : MainEvent()
        data class OnWallpaperSet(val values: ActionValues) : MainEvent()
        object OnSetBySystem : MainEvent()
    }

    /**
     * What AfterAd continues with for the pending action.
     */
    enum class AfterAdStep { NOTHING, DOWNLOAD, POST }

    /**
     * action is the pending wallpaper action (with its file once downloaded).
     */
    data class MainState(
        val action: ActionValues? = null,
        val afterAd: AfterAdStep = AfterAdStep.NOTHING
    )

    override fun reduce(state: MainState, event: MainEvent): MainState {
        return when (event) {
            is MainEvent.OnAction -> {
                if (event.values.option == WallpaperOption.JUST_SHOW_WALLPAPER) {
                    // A swipe ad leaves the pending action as it is; its AfterAd finds nothing new
                    // to do.
                    showAd.postValue(event.values)
                    state
                } else {
                    requestPermission.postValue(Unit)
                    // A new action replaces any pending one and resets afterAd to NOTHING.
                    MainState(event.values)
                }
            }
            MainEvent.OnPermissionGranted -> {
                // A grant with no pending action changes nothing.
                val action = state.action ?: return state
                // Because of &&, the pattern is only asked, and so only advances, for actions
                // whose ad comes before.
                if (action.adState == AdAvailableOption.BEFORE && isAdDue()) {
                    // The break starts when the ad is posted, not when it closes.
                    adsTimeProvider.onAdShown()
                    showAd.postValue(action)
                    MainState(action, AfterAdStep.DOWNLOAD)
                } else {
                    downloadWallpaper.postValue(action)
                    MainState(action)
                }
            }
            MainEvent.AfterAd -> {
                // An AfterAd with nothing pending clears the state.
                val action = state.action ?: return MainState()
                when (state.afterAd) {
                    AfterAdStep.DOWNLOAD -> {
                        downloadWallpaper.postValue(action)
                        MainState(action)
                    }
                    AfterAdStep.POST -> {
                        postAction.postValue(action)
                        MainState()
                    }
                    // This is the swipe ad's case: the pending action carries on untouched.
                    AfterAdStep.NOTHING -> state
                }
            }
            is MainEvent.Downloaded -> {
                // Takes the action from the event, since only the event carries the downloaded
                // file.
                val action = event.values
                when (action.option) {
                    WallpaperOption.SHARE -> shareWallpaper.postValue(action)
                    WallpaperOption.SET_WALLPAPER,
                    WallpaperOption.SET_ON_LOCKSCREEN -> setWallpaperOnScreen.postValue(action)
                    WallpaperOption.SET_BY_SYSTEM_INTENT -> setBySystem.postValue(action)
                    // A download that left no file on disk ends here, with no result banner.
                    else -> return if (action.file?.exists() == true) finish(action) else MainState()
                }
                // The downloaded action stays pending so OnShared or OnSetBySystem can finish it.
                MainState(action)
            }
            MainEvent.OnShared,
            MainEvent.OnSetBySystem -> state.action?.let { finish(it) } ?: MainState()
            is MainEvent.OnWallpaperSet -> finish(event.values)
        }
    }

    /**
     * Posts the finished action, after an ad when its adState is AFTER and one is due.
     */
    private fun finish(action: ActionValues): MainState {
        // Same rule as before the download: the ad is only considered when adState is AFTER, and
        // posting it starts the break.
        return if (action.adState == AdAvailableOption.AFTER && isAdDue()) {
            adsTimeProvider.onAdShown()
            showAd.postValue(action)
            MainState(action, AfterAdStep.POST)
        } else {
            postAction.postValue(action)
            MainState()
        }
    }

    /**
     * The pattern is asked first, so its index moves on each time an ad could be shown.
     */
    private fun isAdDue(): Boolean =
        adsPatternShowProvider.shouldShowAd() && adsTimeProvider.isBreakOver()
}
