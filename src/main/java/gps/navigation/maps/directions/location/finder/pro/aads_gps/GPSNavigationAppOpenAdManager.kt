/*
 * Keeps one app-open ad loaded and shows it whenever the app process comes back to the foreground.
 * The init block registers the manager both for per-activity callbacks and with the process
 * lifecycle. The activity callbacks track the latest started or resumed activity, which supplies
 * the ad unit string and hosts the ad. On process ON_START it either shows a cached ad or, when
 * the AdsManager flags or the current screen type rule it out, only requests one. A companion flag
 * stops overlapping load requests, and an ad counts as usable for four hours after loading.
 */
package gps.navigation.maps.directions.location.finder.pro.aads_gps

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.CompassAndCurrency.CurrancyActivity
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.SplashActivity
import gps.navigation.maps.directions.location.finder.pro.activities.PermissionGPSNavigationActivity
import ads.manager.AdPreferences
import ads.manager.AdsManager
import java.util.Date

class GPSNavigationAppOpenAdManager(private val myApplication: AppClass) :
    LifecycleObserver,
    Application.ActivityLifecycleCallbacks {
    /**
     * Cached ad: set in onAdLoaded, cleared on dismissal or by clearAppOpenAd.
     */
    private var startAppOpenAd: AppOpenAd? = null
    private val TAG = "StartAdLogs:"

    private var callBackLoadingAppOpen: AppOpenAd.AppOpenAdLoadCallback? = null
    /**
     * Wall-clock milliseconds of the last successful load; availability also requires
     * startAppOpenAd to be non-null, so the initial 0 never counts on its own.
     */
    private var adLoadingTimeAppOpen = 0L
    /**
     * Used both to resolve the ad unit id string and as the host passed to show(), so both need a
     * started or resumed activity.
     */
    private var liveEarthRunningActivity: Activity? = null

    /**
     * These flags live in the companion, so they are shared by every instance of the manager.
     */
    companion object {
        private var isDisplayingAppOpenAd = false
        /**
         * True from a dispatched load until either load callback runs; while true, further load
         * calls send nothing.
         */
        private var isRequestAppOpenSent = false
    }

    init {
        myApplication.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    // True while the loaded ad is younger than the given number of hours.
    private fun callForLoadingTime(duration: Long): Boolean {
        // Hours are turned into milliseconds, e.g. duration 4 gives 14,400,000 ms; an ad loaded 3
        // h 59 min ago passes, one loaded exactly 4 h ago fails because the comparison is strict.
        val dateDifference = Date().time - adLoadingTimeAppOpen
        return dateDifference < duration * 3600000
    }

    /**
     * Does nothing when a fresh ad is cached; otherwise builds a new load callback and sends at
     * most one request at a time.
     */
    fun loadGPSNavigationStartAppOpenAd() {
        if (isStartAdApOpenAvailable()) {
            Log.d(TAG, "Ad is available App Open Ad ")
        } else {
            Log.d(TAG, "Ad requesting App Open Ad ")
            callBackLoadingAppOpen = object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    Log.d(TAG, "onAppOpenAdLoaded")
                    startAppOpenAd = ad
                    adLoadingTimeAppOpen = Date().time
                    isRequestAppOpenSent = false
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.d(TAG, "onAppOpenAdFailedToLoad : Error : $loadAdError")
                    isRequestAppOpenSent = false
                }
            }
            // When shouldShowAds() returns true, no request is sent and the in-flight flag is left
            // untouched.
            if (AdPreferences(myApplication).shouldShowAds()) {
                Log.d(TAG, "loadStartAppOpenAd: Purchased")
            } else if (!isRequestAppOpenSent) {
                Log.d(TAG, "loadThreeDMapStartAppOpenAd: sending request")
                // If load or the !! lookups throw, the catch discards the exception before the
                // flag is set, so a later call can try again.
                try {
                    AppOpenAd.load(
                        myApplication,
                        liveEarthRunningActivity!!.getString(R.string.app_open_ad_id),
                        AdRequest.Builder().build(),
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        callBackLoadingAppOpen!!
                    )
                    // Set only after load returned without throwing; the callbacks above reset it.
                    isRequestAppOpenSent = true
                } catch (e: Exception) {
                }
            } else {
                Log.d(TAG, "loadThreeDMapStartAppOpenAd: Not sending request")
            }
        }
    }

    fun isStartAdApOpenAvailable(): Boolean {
        // Four hours is the freshness window passed to callForLoadingTime.
        return startAppOpenAd != null && callForLoadingTime(4)
    }

    /**
     * Shows only when no app-open ad is already on screen and a fresh one is cached; otherwise it
     * falls back to loading one for next time.
     */
    private fun showGPSNavigationStartAppOpenAd() {
        if (!isDisplayingAppOpenAd && isStartAdApOpenAvailable()) {
            val fullScreenContentCallback: FullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Clearing the ad before reloading makes isStartAdApOpenAvailable false,
                        // so loadGPSNavigationStartAppOpenAd actually sends a new request.
                        startAppOpenAd = null
                        isDisplayingAppOpenAd = false
                        loadGPSNavigationStartAppOpenAd()
                    }

                    // A failed show leaves the ad cached and the display flag unchanged, so the
                    // same ad can be tried on a later start while it is still under four hours
                    // old.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {

                    }

                    override fun onAdShowedFullScreenContent() {
                        isDisplayingAppOpenAd = true
                    }
                }

            startAppOpenAd?.show(liveEarthRunningActivity!!)

            Log.d(TAG, "showStartAppOpenAd: Showing App open ad")
            startAppOpenAd?.fullScreenContentCallback = fullScreenContentCallback
        } else {
            Log.d(TAG, "Can not show ad.")
            loadGPSNavigationStartAppOpenAd()
        }
    }

    /**
     * After this, availability checks report false and the next load call requests a new ad.
     */
    fun clearAppOpenAd() {
        Log.d(TAG, "clearAppOpenAd: ")
        startAppOpenAd = null
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        liveEarthRunningActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        liveEarthRunningActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        // Only the current activity's destruction clears the reference, until the next start or
        // resume sets it again.
        if (liveEarthRunningActivity === activity) liveEarthRunningActivity = null
    }

    /**
     * Only logs; showing is driven from ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Log.d(TAG, "OnLifecycleEvent ON_RESUME----->>>>>")
    }

    // On return to the foreground, shows the ad except on splash, permission and currency screens.
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Log.d(TAG, "OnLifecycleEvent onStart")

        // If any condition holds, the ad is not shown and only a load is attempted, e.g. returning
        // to a SplashActivity or while an interstitial is showing.
        if (!AdsManager.shouldShowAdmobAppOpenAdd
            || AdsManager.hasActionPerformed
            || (liveEarthRunningActivity is SplashActivity)
            || (liveEarthRunningActivity is PermissionGPSNavigationActivity)
            || (liveEarthRunningActivity is CurrancyActivity)
            || AdsManager.isShowingInterstitial
        ) {
            Log.d(TAG, "onStart: Not Showing App open Resume AD")
            loadGPSNavigationStartAppOpenAd()
            return
        }
        Log.d(TAG, "onStart: Showing App open Resume AD")
        showGPSNavigationStartAppOpenAd()
    }

    /**
     * Only logs; no state is cleared on stop.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        Log.d(TAG, "OnLifecycleEvent onStop")
    }
}
