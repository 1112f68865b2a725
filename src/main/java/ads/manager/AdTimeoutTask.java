package ads.manager;

import android.util.Log;

/** Re-enables interstitial ads once the delay scheduled by {@link AdsManager#setHandlerForAd()} has elapsed. */
public final class AdTimeoutTask implements Runnable {

    public static final AdTimeoutTask instance = new AdTimeoutTask();

    @Override
    public final void run() {
        // Ends the cooldown that setHandlerForAd started; runs on the Looper that posted it.
        AdsManager.shouldGoForAds = true;
        Log.d("ConstantAdsLoadAds", "shouldGoForAds onTimeComplete: " + AdsManager.shouldGoForAds);
    }
}
