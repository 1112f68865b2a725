// Stand-in for AdMob's FullScreenContentCallback: full-screen ad events (never sent here, as no ad loads).
package com.google.android.gms.ads;

/**
 * AdMob's also has onAdClicked and onAdImpression.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
