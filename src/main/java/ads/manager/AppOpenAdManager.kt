/*
 * Loads an app-open ad during the splash screen and, once that ad is shown or skipped, starts
 * MainActivityGPS and finishes the calling activity. loadStreetViewStartAppOpenAd must run first.
 * Its callback stores the ad and its load time, then reports the result to an AdListener2.
 * showStreetViewStartAppOpenAd shows the ad only if it is under four hours old and no other ad is
 * on screen. The companion flags are shared by every instance: isRequestSent holds back a second
 * request while one is pending, isDisplayingAd holds back overlapping shows, and isAppOpenLoaded
 * records true, false or null for the latest outcome.
 */
package ads.manager

import android.app.Activity
import android.content.Intent
import android.util.Log
import app.callback.AdListener2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS
import java.util.Date

/**
 * myApplication is the activity used to load the ad and to show it; the context passed to the show
 * method is only the one navigated away from.
 */
class AppOpenAdManager(val myApplication: Activity) {

    private var startOpenAd: AppOpenAd? = null
    private val TAG = "openappadsplash"

    private var runningActivity: Activity? = null

    companion object {
        private var isDisplayingAd: Boolean = false
        var isRequestSent: Boolean = false
        var isAppOpenLoaded: Boolean? = null

    }

    /**
     * Epoch milliseconds of the last successful load; it stays 0 until then.
     */
    private var adLoadingTime: Long = 0

    private var callBackLoading: AppOpenAd.AppOpenAdLoadCallback? = null

    /**
     * Utility method to check if onAd was loaded not more than n hours ago.
     * @param numHours hours threshold for onAd expiration.
     * @return true if onAd is not expired yet, false otherwise.
     */
    private fun callForLoadingTime(numHours: Long): Boolean {
        // With numHours 4 the limit is 14,400,000 ms, so an ad loaded 3 h 59 min ago passes, and
        // one loaded exactly 4 h ago fails because the comparison is strict.
        val dateDifference: Long = Date().time - adLoadingTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    private fun isStartAdAvailable(): Boolean {
        return startOpenAd != null && callForLoadingTime(4)
    }

    fun loadStreetViewStartAppOpenAd(splashAppOpenListener: AdListener2) {

        // When a fresh ad is already cached, nothing happens and the listener is not called.
        if (!isStartAdAvailable()) {

            Log.d("loadAppOpenAdd", "Ad requesting App Open Ad ")

            callBackLoading =
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdFailedToLoad(p0: LoadAdError) {
                        super.onAdFailedToLoad(p0)

                        isRequestSent = false

                        isAppOpenLoaded = false
                        splashAppOpenListener.adFail()
                    }

                    override fun onAdLoaded(appOpenAd: AppOpenAd) {
                        super.onAdLoaded(appOpenAd)

                        Log.e("loadAppOpenAdd", "onAppOpenAdLoaded")

                        startOpenAd = appOpenAd
                        adLoadingTime = Date().time
                        isRequestSent = false
                        isAppOpenLoaded = true
                        splashAppOpenListener.adLoad()
                    }
                }

            // A stored remove_ads value of true skips the request and reports adFail at once.
            val adPreferences = AdPreferences(myApplication)
            val shouldShowAds = adPreferences.shouldShowAds()
            if (!shouldShowAds) {

                if (!isRequestSent) {

                    Log.e("loadAppOpenAdd", "loadThreeDMapStartAppOpenAd: sending request")

                    try {
                        val request = AdRequest.Builder().build()
                        AppOpenAd.load(
                            myApplication,
                            AdsManager.splash_app_open_admob_inApp,
                            request,
                            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                            callBackLoading!!
                        )
                        // The flag is set only after load() returns normally, so a thrown
                        // exception leaves it false and a later call can try again.
                        isRequestSent = true
                    } catch (e: Exception) {
                    }


                } else {
                    Log.e("loadAppOpenAdd", "loadThreeDMapStartAppOpenAd: Not sending request")
                }

            } else {
                splashAppOpenListener.adFail()
            }

        }
    }


    /**
     * The given activity is finished so it leaves the back stack after the main screen starts.
     */
    fun showAppOpenForSplashAndGoToNextActivity(context: Activity) {


        /**
         * Navigate to Next Activity
         */
        context.startActivity(Intent(context, MainActivityGPS::class.java))
        context.finish()

    }


    fun showStreetViewStartAppOpenAd(context: Activity) {

        // Goes straight to navigation when an ad is already on screen, none is cached, or the
        // cached one is four hours old or more.
        if (!isDisplayingAd && isStartAdAvailable()) {
            val fullScreenContentCallback: FullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Set the reference to null so isStartAdAvailable() returns false.

                        startOpenAd = null
                        isDisplayingAd = false
                        // null means no ad is pending, which is different from false, the value
                        // set after a failed load or show.
                        isAppOpenLoaded = null
                        showAppOpenForSplashAndGoToNextActivity(context)

                    }

                    // A failed show still navigates, so the user leaves the splash; startOpenAd is
                    // not cleared here.
                    override fun onAdFailedToShowFullScreenContent(p0: AdError) {

                        showAppOpenForSplashAndGoToNextActivity(context)

                        isAppOpenLoaded = false
                    }

                    override fun onAdShowedFullScreenContent() {
                        isAppOpenLoaded = true
                        isDisplayingAd = true
                    }
                }
            if (startOpenAd != null)
                // The ad is shown over myApplication, not over the context argument.
                startOpenAd!!.show(myApplication)
            startOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
        } else {
            showAppOpenForSplashAndGoToNextActivity(context)
        }
    }



}
