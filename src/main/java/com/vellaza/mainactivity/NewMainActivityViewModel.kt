/*
 * Keeps the exit content loaded by GetEntranceImageUseCase and decides what happens when it is
 * shown, clicked, or the app closes on it. tryDownloadExitContent stores a result only when its
 * file exists. showExitContent then marks that result as the one being presented, and
 * shouldCloseAppAtEntranceOrExitContent compares the presented result with the stored one. A click
 * on presented content posts one of three single-use events, chosen by the first content field
 * that is set.
 */
package com.vellaza.mainactivity

import com.vellaza.appcore.exit_views.GetEntranceImageUseCase
import com.vellaza.appcore.exit_views.GetEntranceImageUseCase.EntranceResult
import com.obsavo.livedata.SingleLiveEvent
import com.obsavo.viewmodel.AbstractViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy

class NewMainActivityViewModel(private val entranceExitUseCase: GetEntranceImageUseCase) :
    AbstractViewModel() {
    private var exitContent: EntranceResult? = null
    private var presentingEntranceExitContent: EntranceResult? = null

    val openUrl = SingleLiveEvent<String>()
    val openMarketplace = SingleLiveEvent<String>()
    val closeEntrance = SingleLiveEvent<Unit>()

    fun tryDownloadExitContent() {
        launch {
            entranceExitUseCase.execute(GetEntranceImageUseCase.EntranceType.EXIT).subscribeBy(
                onError = { exitContent = null },
                onSuccess = { result ->
                    if (result.file?.exists() == true) {
                        exitContent = result
                    }
                }
            )
        }
    }

    fun getExitContentToHandle(): EntranceResult? = exitContent

    fun showExitContent() {
        presentingEntranceExitContent = exitContent
    }

    fun onEntranceImageClicked() {
        if (presentingEntranceExitContent != null) {
            val link = presentingEntranceExitContent?.content?.link
            val shop = presentingEntranceExitContent?.content?.shop
            val category = presentingEntranceExitContent?.content?.category
            // Link wins over shop, and shop over category; if none is set, nothing is posted.
            if (link != null) {
                openUrl.postValue(link)
            } else if (shop != null) {
                openMarketplace.postValue(shop)
            } else if (category != null) {
                closeEntrance.postValue(Unit)
            }
        }
    }

    // The exit content file is only needed once, so it is scheduled for removal when the app closes on it.
    fun shouldCloseAppAtEntranceOrExitContent(): Boolean {
        // The comparison uses equals, so when nothing was presented and nothing was downloaded,
        // both nulls match and this returns true.
        return (presentingEntranceExitContent == exitContent)
            .also { if (it) exitContent?.file?.deleteOnExit() }

    }
}
