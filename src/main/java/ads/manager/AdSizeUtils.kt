/*
 * Works out an anchored adaptive banner size from the current screen width, and decides whether an
 * interstitial can be shown using shared flags held in AdsManager.
 */
package ads.manager

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.activity.ComponentActivity
import com.google.android.gms.ads.AdSize

fun Context.getAdBannerSizeDynamicallyGps(): AdSize {

    var screenWidth = 0
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // On API 30 and above, only a ComponentActivity receiver supplies a window width; any
        // other Context leaves the width at 0.
        screenWidth = if (this is ComponentActivity) {
            windowManager.currentWindowMetrics.bounds.width()
        } else 0
    } else {
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
    }

    // Pixels are turned into dp, for example 1080 px at density 2.75 gives 392.7, truncated to
    // 392.
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
        this,
        (screenWidth / this.resources.displayMetrics.density).toInt()
    )
}

fun shouldAddClick(): Boolean {
    // An ad from either network counts only while shouldGoForAds is true; the MAX ad must also
    // report isReady.
    if (AdsManager.admobInterstitialAd != null && AdsManager.shouldGoForAds)
        return true

    if (AdsManager.maxInterstitialGPSNavigation != null && AdsManager.maxInterstitialGPSNavigation!!.isReady && AdsManager.shouldGoForAds)
        return true

    return false
}
