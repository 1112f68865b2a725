// Stand-in for AppLovin MAX's MaxAdView (banner): no ad service here; every load reports failure.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Each call reports one failure and nothing refreshes afterwards, unlike the SDK's banner,
     * which refreshes itself by default.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, MaxInterstitialAd.NO_FILL);
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
