// Stand-in for Google Mobile Ads' com.google.android.gms.ads.interstitial.InterstitialAd
// (play-services-ads, not served here). No ad service: load hands a new ad to the callback on the
// main looper; show reports it shown at once and dismissed in a later main-looper message, or
// failed to show when the activity is finishing or destroyed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialAd {
    private static volatile int shownCount;

    @Nullable
    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd() {
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest request,
                            @NonNull InterstitialAdLoadCallback callback) {
        // Always loads, ignoring the unit id and request; Google's load may call onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void show(@NonNull Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "The activity is finishing"));
            }
            return;
        }
        shownCount++;
        if (callback == null) {
            return;
        }
        callback.onAdShowedFullScreenContent();
        // Real ads are dismissed only when the user closes them.
        new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
    }

    @Nullable
    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** How many ads were shown in this process (for tests). */
    public static int getShownCount() {
        return shownCount;
    }
}
