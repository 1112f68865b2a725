// Stand-in for AdMob's AdListener: banner load events (here only failures are ever sent).
package com.google.android.gms.ads;

/**
 * AdMob's also has onAdClicked, onAdOpened and onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
