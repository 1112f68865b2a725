/*
 * Turns a spoken place name into the start of a route. Tapping the mic icon, the voice card or the
 * destination text launches the system speech recognizer with request code 1, and onActivityResult
 * writes the top phrase into the destination text. The navigation card sends that text to
 * GeocodeTask. LocationFetchCallback then stores the found point in destLat and destLng and calls
 * directionMethod to open NavigationReadyActivityOSM. Back goes through the interstitial mediation
 * call, with MainActivityGPS as the target.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowMetrics
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS

import ads.manager.AdsManager
import ads.manager.InterstitialAds
import app.core.ViewIds
import app.location.AppConstants
import app.location.GeocodeTask

import org.osmdroid.util.GeoPoint

import java.util.Locale

class VoiceNavigationNew : AppCompatActivity() {


    /**
     * These fields are public so LocationFetchCallback can write them. A value of 0.0 in any of
     * the four coordinates counts as unknown and blocks navigation.
     */
    var destLat: Double = 0.0
    var destLng: Double = 0.0
    /**
     * Captured from AppConstants when the activity is constructed and not refreshed afterwards.
     */
    var originLat: Double = AppConstants.myLat
    var originLng: Double = AppConstants.myLng
    /**
     * Must be set before gpsNavigationBannerAdsSmall, which dereferences it with !!.
     */
    var view : View? = null

    /**
     * Packs origin and destination under the keys lat, lng, d_lat and d_lng. Each call starts a
     * new NavigationReadyActivityOSM.
     */
    internal fun directionMethod(lat: Double, lng: Double, d_lat: Double, d_lng: Double) {
        val i = Intent(this, NavigationReadyActivityOSM::class.java)
        i.putExtra("lat", lat)
        i.putExtra("lng", lng)
        i.putExtra("d_lat", d_lat)
        i.putExtra("d_lng", d_lng)
        startActivity(i)
    }

    /**
     * Uses the same pixel-to-dp width conversion as the parking map. For example, 1440 px at
     * density 3.5 gives 411.4, which is truncated to 411 dp for the anchored adaptive banner.
     */
    private fun getAdBannerSizeDynamicallyGps(): AdSize {
        val bounds: Rect?
        val widthPixels: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = windowManager.currentWindowMetrics
            bounds = windowMetrics.bounds
            widthPixels = 0
        } else {
            @Suppress("DEPRECATION") val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            @Suppress("DEPRECATION") display.getMetrics(outMetrics)
            widthPixels = outMetrics.widthPixels
            bounds = null
        }
        // Window bounds on API 30+, display metrics width below
        val adWidthPixels: Float = bounds?.width()?.toFloat()
            ?: if (widthPixels != 0) widthPixels.toFloat() else 0f
        val density: Float = resources.displayMetrics.density
        val adWidth: Int = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    private fun gpsNavigationBannerAdsSmall() {
        val gpsNavigationBannerConstraint = findViewById<ConstraintLayout>(R.id.bannerConstrait)
        val adContainer = view!!.findViewById<LinearLayout>(R.id.adContainer)
        val adView = AdView(this)
        val adSize: AdSize = getAdBannerSizeDynamicallyGps()
        adView.setAdSize(adSize)
        AdsManager.loadGPSNavigationBannerForMainMediation(
            adContainer,
            gpsNavigationBannerConstraint,
            this,
            adSize
        )
    }

    /**
     * Requests free-form recognition in the device's default locale with a "Speak" prompt. If no
     * recognizer app is installed, the ActivityNotFoundException is caught and a toast is shown
     * instead.
     */
    private fun voiceLocationFinder() {
        //Speech Intent to gather user voice
        val destinationSpeech = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        destinationSpeech.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        destinationSpeech.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE,
            Locale.getDefault().toLanguageTag()
        )
        destinationSpeech.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak")
        try {
            // Request code 1 must match the check in onActivityResult.
            startActivityForResult(destinationSpeech, 1)
        } catch (e: ActivityNotFoundException) {
            val toast = Toast.makeText(this, "Speech not recognized", Toast.LENGTH_SHORT)
            toast.show()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled result, is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            //From Voice Input to Text Display sent by Speech Intent
            try{
                // Only the first and most likely match is used. If data is null, or the list is
                // null or empty, the exception is swallowed and the previous text stays.
                val result = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val destination_data = result!![0]
                val txtView_Destination =findViewById<TextView>(ViewIds.txtView_destinaton)
                txtView_Destination.setText(destination_data)
            }
            catch (e:Exception){
            }
        }
    }
    /**
     * Does not call super.onBackPressed(); intent is handed to mediationBeforeClick instead of
     * being started here.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainActivityGPS::class.java)

        InterstitialAds.mediationBeforeClick(this, AdsManager.admobInterstitialAd,
            AdsManager.maxInterstitialGPSNavigation, intent)
    }

    /**
     * Sets up the banner and the tap listeners. Nothing is geocoded until the navigation card is
     * tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_navigation_new)
        view =findViewById(R.id.smallAd)

        InterstitialAds.logAnalyticsForClicks(
            "voice navigation", this)


        gpsNavigationBannerAdsSmall()

        //Back Button
        findViewById<ImageView>(ViewIds.back).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(ViewIds.voice_navigation_icon).setOnClickListener {
            voiceLocationFinder()
        }
        findViewById<ConstraintLayout>(ViewIds.voice_navigation_card_view).setOnClickListener {
            voiceLocationFinder()
        }
        findViewById<TextView>(ViewIds.txtView_destinaton).setOnClickListener {
            voiceLocationFinder()
        }


        findViewById<CardView>(ViewIds.navigation_card_view).setOnClickListener {
            // The progress bar is shown first. It is hidden here when the text is empty, and
            // otherwise by the callback.
            findViewById<ProgressBar>(ViewIds.progressBar).visibility  = ProgressBar.VISIBLE
            val locationName = findViewById<TextView>(ViewIds.txtView_destinaton).text.toString()
            // Only completely empty text is rejected; any other text is passed to GeocodeTask as
            // the place name.
            if (locationName != "") {
                GeocodeTask(this, locationName, LocationFetchCallback(this)).execute()
            } else {
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = ProgressBar.GONE
                Toast.makeText(this, "Destination Missing", Toast.LENGTH_LONG).show()
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Bridges GeocodeTask back to the activity by holding a direct reference to it and writing its
     * public coordinate fields before starting navigation.
     */
    class LocationFetchCallback(private val activity: VoiceNavigationNew) :
        GeocodeTask.GeocodeCallback {

        override fun onLocationFetched(point: GeoPoint?) {
            // A null point leaves the fields untouched and the progress bar as it was.
            point?.let {
                try {
                    activity.destLat = it.latitude
                    activity.destLng = it.longitude

                    // The origin comes from AppConstants, so an origin still at 0.0 fails this
                    // check even after a successful geocode and produces the "Location Missing"
                    // toast.
                    if (activity.originLat!=0.0 && activity.originLng!=0.0 && activity.destLat!=0.0 && activity.destLng!=0.0) {
                        activity.findViewById<ProgressBar>(ViewIds.progressBar).visibility  = ProgressBar.GONE
                        // Logs all four coordinates just before navigation starts.
                        Log.i("equalszzz", " originLat: " + activity.originLat)
                        Log.i("equalszzz", " originLng: " + activity.originLng)
                        Log.i("equalszzz", " destLat: " + activity.destLat)
                        Log.i("equalszzz", " destLng: " + activity.destLng)
                        activity.directionMethod(activity.originLat, activity.originLng,activity.destLat, activity.destLng)

                    }else{
                        activity.findViewById<ProgressBar>(ViewIds.progressBar).visibility  = ProgressBar.GONE
                        Toast.makeText(activity,"Location Missing",Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                }

            }
        }

        /**
         * Hides the progress bar shown before the request and shows a toast.
         */
        override fun onFetchingFailed() {
            activity.findViewById<ProgressBar>(ViewIds.progressBar).visibility = ProgressBar.GONE
            Toast.makeText(
                activity,
                "Location Not Find",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
