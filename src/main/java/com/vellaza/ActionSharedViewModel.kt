package com.vellaza

import androidx.lifecycle.ViewModel
import com.obsavo.livedata.SingleLiveEvent
import com.obsavo.wallpaper_support.actions.ActionValues

/**
 * Shared by the main activity and its fragments (the activity's view model store): wallpaper
 * actions asked for and finished, page jumps and menu closing.
 */
class ActionSharedViewModel : ViewModel() {
    /**
     * A SingleLiveEvent, so each action is handled once, even after an observer is recreated.
     */
    val onWallpaperAction = SingleLiveEvent<ActionValues>()
    val onWallpaperActionFinished = SingleLiveEvent<ActionValues>()
    /**
     * The 1-based page typed in the page dialog; null for an entry that is not a number.
     */
    val changePage = SingleLiveEvent<Int?>()
    /**
     * Unit events; call() fires them from any thread.
     */
    val closeMainMenu = SingleLiveEvent<Unit>()
    val closeSingleWallpaperMenu = SingleLiveEvent<Unit>()
}
