// Stand-in for AdMob's OnInitializationCompleteListener: told when the stand-in MobileAds is ready.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
