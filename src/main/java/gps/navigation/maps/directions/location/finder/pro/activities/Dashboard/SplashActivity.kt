/*
 * Runs the launch screen. onCreate logs an event, resets four first-time flags on an IO coroutine,
 * then sets up AppLovin, Firebase, a twice-daily alarm and the consent form. When consent allows
 * ads, the Mobile Ads SDK is started once and an app open ad is loaded. This activity is the
 * AdListener2 for that ad, and adLoad and adFail both lead to adListener. adListener hides the
 * progress bar, picks the map keys on the first launch only, and hands off to the app open ad
 * manager to show the ad. On a consent error or refusal, the main screen opens directly.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.Dashboard

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.FormError
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.alarm_manager.AlertReceiver
import app.core.ViewIds
import app.callback.AdListener2
import app.location.BingMapConfig
import app.location.ConsentManager
import ads.manager.AdsManager
import ads.manager.AppOpenAdManager
import ads.manager.InterstitialAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity(), AdListener2 {

    companion object {
        /**
         * Both keys start at index 0 when the class is first loaded. updateCounter replaces them
         * on the first launch, and being companion vars they are visible to other code.
         */
        var bingKey: String = BingMapConfig().gettingKey(0)

        var geonamingKey: String =BingMapConfig().gettingGeoNamingKey(0)


    }

    private lateinit var splashAppOpenAdManager: AppOpenAdManager

    private var handler: Handler? = null


    /**
     * getAndSet(true) returns false only for the first caller, so the Mobile Ads setup runs at
     * most once per activity instance.
     */
    private var isMobileAdsInitializeCalled = AtomicBoolean(false)


    private lateinit var sharedPreferencesMaps: SharedPreferences





    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)


        InterstitialAds.logAnalyticsForClicks("SplashActivity_onCreate", this@SplashActivity)
        // The preferences file is named after the package. resetValues, adListener and
        // updateCounter all read and write this same store.
        sharedPreferencesMaps = this@SplashActivity.getSharedPreferences(this.packageName, MODE_PRIVATE)



        // resetValues runs on the IO dispatcher, and initializeViews does not wait for it to
        // finish.
        lifecycleScope.launch(Dispatchers.IO) {
            resetValues()
        }

        initializeViews()

    }

    /**
     * Sets the four flags back to true on every splash launch, so each run starts with all of them
     * true.
     */
    private fun resetValues() {

        val editor = sharedPreferencesMaps.edit()
        editor.putBoolean("firstTimeNearbyBackPressed", true)
        editor.putBoolean("firstTimeMoreInfoBackPressed", true)
        editor.putBoolean("firstTimeSpeedoMeterChildPressed", true)
        editor.putBoolean("firstChildClickedThreeSixtyViews", true)
        editor.apply()

    }

    private fun initializeViews() {

        try {
            // The mediation provider is set before initializeSdk. The MAX ads are preloaded only
            // inside the init callback, and an exception there is swallowed so it cannot stop the
            // splash.
            AppLovinSdk.getInstance( this ).mediationProvider = "max"
            AppLovinSdk.initializeSdk(this) {
                try {
                    AdsManager.preloadGPSNavigationMaxAds(this)
                } catch (_: Exception) {
                }
            }
            // Firebase failures are caught on their own so the alarm and consent steps below still
            // run.
            try {
                FirebaseApp.initializeApp(this)
                FirebaseMessaging.getInstance().subscribeToTopic("gps.navigation.maps.directions.location.finder.pro")
            } catch (_: Exception) {
            }



            val animationView = findViewById<LottieAnimationView>(ViewIds.animationView)
            animationView.enableMergePathsForKitKatAndAbove(true)


            // Cancelling first, with the same receiver intent and request code 1 that startAlarm
            // uses, removes any earlier registration, so repeated launches keep a single repeating
            // alarm.
            cancelAlarm()
            startAlarm()


            // Ask for user consent before the ads SDK is initialized.
            val consentManager = ConsentManager.getInstance(this)

            // On a consent error, or when the user's choice does not allow ad requests, the main
            // screen opens at once in place of the splash, and ads are never initialised for this
            // launch.
            consentManager.gatherConsent(this) { error: FormError? ->

                if (error != null) {
                    this.startActivity(Intent(this, MainActivityGPS::class.java))
                    finish()
                } else {
                    if (consentManager.canRequestAds) {
                        initializeAdMobAndLoadAds()
                    } else {
                        this.startActivity(Intent(this, MainActivityGPS::class.java))
                        finish()
                    }
                }
            }
        } catch (_: Exception) {
        }

    }


    private fun initializeAdMobAndLoadAds() {

        // Initialize the Google Mobile Ads SDK.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            Log.d("TAG", "already initialized: true");

            return
        }
        try {
            MobileAds.initialize(this) { }
        } catch (e: Exception) {
            Log.d("checktheadmob", "onCreate: " + e.message)
        }
        // Ads are preloaded right after initialize is called, without waiting for its completion
        // callback, which is empty.
        AdsManager.preLoadAdsGPSNav(this)
        // splashAppOpenAdManager is assigned only here, so adLoad and adFail must not
        // reach moveToMain before this method has run.
        splashAppOpenAdManager = AppOpenAdManager(this)
        splashAppOpenAdManager.loadStreetViewStartAppOpenAd(this)
    }


    override fun adLoad() {
        adListener()
    }

    override fun adFail() {
        adListener()

    }

    private fun adListener() {
        // The !! throws if the layout has no view with this id.
        val progressbar = findViewById<ProgressBar>(ViewIds.progressbar)!!
        progressbar.visibility = View.GONE

        // firstTime defaults to true, so only the first run writes false and rotates the keys
        // through updateCounter. Both branches then call moveToMain.
        if (sharedPreferencesMaps.getBoolean("firstTime", true)) {
            val edit = sharedPreferencesMaps.edit()
            edit.putBoolean("firstTime", false)
            edit.apply()
            updateCounter()
            moveToMain()
        }else{
            moveToMain()
        }


    }

    private fun moveToMain() {
        splashAppOpenAdManager.showStreetViewStartAppOpenAd(this)
    }


    private fun cancelAlarm() {
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, AlertReceiver::class.java)
        // FLAG_IMMUTABLE exists from API 23, and older versions use FLAG_UPDATE_CURRENT.
        // startAlarm builds its PendingIntent the same way, so the two match and cancel finds it.
        val pendingIntent = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.getBroadcast(
                this,
                1,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                this,
                1,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        alarmManager.cancel(pendingIntent)
    }

    private fun startAlarm() {
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, AlertReceiver::class.java)
        val pendingIntent = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.getBroadcast(
                this,
                1,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                this,
                1,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        try {
            // The first alarm fires about twelve hours from now and then repeats roughly every
            // twelve hours. Inexact repeating lets the system batch it, and RTC_WAKEUP wakes the
            // device.
            alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY,
                AlarmManager.INTERVAL_HALF_DAY,
                pendingIntent
            )
        } catch (_: Exception) {
        }
    }

    //        This is the main logic of rotating keys
    private fun updateCounter() {

        // With a snapshot, the keys come from the shared counter, which then advances and wraps.
        // For example, counter 5 uses index 5 and stores 6, and counter 11 uses index 11 and
        // stores 0. The new value is written back to the database, and haveGotSnapshot is cleared
        // so the counter is used once until it is set again.
        if (AdsManager.haveGotSnapshot) {
            bingKey = BingMapConfig().gettingKey(AdsManager.current_counter)
            geonamingKey=BingMapConfig().gettingGeoNamingKey(AdsManager.current_counter)
            val counter=AdsManager.current_counter
            if (counter>=11){
                AdsManager.current_counter=0
            }else{
                AdsManager.current_counter=counter+1
            }
            // The chosen keys are saved under osm_key and geoname_key so they persist beyond this
            // process.
            sharedPreferencesMaps.edit().putString("osm_key", bingKey).apply()

            sharedPreferencesMaps.edit().putString("geoname_key", geonamingKey).apply()
            AdsManager.haveGotSnapshot=false
            AdsManager.adsDatabaseReferenceStreeView.child("RelesAds")
                .child("current_counter").setValue(AdsManager.current_counter)
        }else{
            // Without a snapshot, a random index in 0..11 is picked, the same range the counter
            // cycles through. Shuffling and then taking the first item gives a uniform choice.
            val keyIndices: MutableList<Int> = (0..11).toMutableList()
            keyIndices.shuffle()
            val randomKey=keyIndices.first()

            bingKey = BingMapConfig().gettingKey(randomKey)

            geonamingKey = BingMapConfig().gettingGeoNamingKey(randomKey)

            sharedPreferencesMaps.edit().putString("osm_key", bingKey).apply()
            sharedPreferencesMaps.edit().putString("geoname_key", geonamingKey).apply()

        }
    }

    override fun onDestroy() {
        try {
            // Drops any callbacks queued on handler so none of them run after the activity is
            // destroyed.
            if (handler != null) {
                handler!!.removeCallbacksAndMessages(null)
            }
        } catch (e: Exception) {
            e.message
        }
        super.onDestroy()
    }

    override fun onPause() {
        try {
            // The same clearing runs on pause, so queued callbacks do not fire while the screen is
            // in the background.
            if (handler != null) {
                handler!!.removeCallbacksAndMessages(null)
            }
        } catch (e: Exception) {
            e.message
        }
        super.onPause()
    }
}
