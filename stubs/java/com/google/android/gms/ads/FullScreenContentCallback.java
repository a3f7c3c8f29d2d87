// Stand-in for Google Mobile Ads' com.google.android.gms.ads.FullScreenContentCallback
// (play-services-ads, not served here): the shown/dismissed/failed notifications of a full-screen ad.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Lacks the real class's onAdClicked and onAdImpression.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
    }
}
