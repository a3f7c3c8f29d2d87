/*
 * Shows a preloaded interstitial ad before passing ActionValues on to resultAction, or passes them
 * on at once when no ad is ready. Loading starts in the constructor. The loaded ad is kept in
 * mInterstitialAd, and its full-screen callback clears the black background and delivers the
 * values that execute stored in paramHolder. Each loaded ad is shown at most once: it is dropped
 * when shown or when showing fails, and a new one is loaded after dismissal or failure. A failed
 * load sets a flag so that the next execute without an ad retries the load.
 */
package com.vellaza.appcore.preview.actions

import android.app.Activity
import android.os.Handler
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.obsavo.android.dialogs.WPLogger
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.values.ValueHolder
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.helpers.WallpaperOption

class ShowFullscreenAdAction(
        private val activity: Activity,
        private val fullAdUnitId: Int,
        private val resultAction: (ActionValues) -> Unit,
        val delayBeforeShow: (WallpaperOption) -> Long,
        private val logger: WPLogger,
        private val blackBackground: (Boolean) -> Unit

) : ParametrizedAction<ActionValues> {

    private val paramHolder = ValueHolder<ActionValues>()
    private val adRequest = AdRequest.Builder().build()
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Set by a failed load and cleared by execute, so each failure causes one retry, and only when
     * an action is requested.
     */
    private var tryToReloadNextTime = false

    init {
        load()
    }

    private fun returnResult(param: ActionValues) {
        resultAction.invoke(param)
    }

    override fun execute(actionValues: ActionValues) {
        // Stored so that the full-screen callbacks, which run later, return these values.
        paramHolder.value = actionValues
        if (mInterstitialAd != null && !activity.isFinishing) {
            logger.logEvent("Można pokazać reklamę - pokazujemy")
            // The show is posted after delayBeforeShow milliseconds for this option. In this
            // branch the result is returned only from the full-screen callbacks, not here.
            Handler().postDelayed({
                blackBackground(true)
                mInterstitialAd?.show(activity)
            }, delayBeforeShow(actionValues.option))

        } else {
            logger.logEvent("Można pokazać reklamę - ale nie jest gotowa")
            if (tryToReloadNextTime) {
                tryToReloadNextTime = false
                load()
            }
            returnResult(actionValues)
        }
    }


    /**
     * Load interstitial in background for eventual next need
     */
    fun load() {
        // Skips loading when an ad is already held or the activity is finishing. The ad unit id is
        // read from the string resource fullAdUnitId.
        if (mInterstitialAd == null && !activity.isFinishing) {
            InterstitialAd.load(activity, activity.getString(fullAdUnitId), adRequest,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            super.onAdLoaded(interstitialAd)
                            mInterstitialAd = interstitialAd
                            setCallback()
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            mInterstitialAd = null
                            logger.logEvent("Nie udało się załadować reklamy kod błędu: $loadAdError")
                            tryToReloadNextTime = true
                        }
                    })
        }
    }

    private fun setCallback() {
        mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                blackBackground(false)
                load()
                returnResult(paramHolder.value)
            }

            override fun onAdShowedFullScreenContent() {
                blackBackground(true)
                // Clearing the reference on show lets the load() after dismissal start a fresh
                // request.
                mInterstitialAd = null
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // A failed show ends like a dismissal, and the ad is dropped so another can load.
                blackBackground(false)
                mInterstitialAd = null
                load()
                returnResult(paramHolder.value)
            }
        }
    }
}
