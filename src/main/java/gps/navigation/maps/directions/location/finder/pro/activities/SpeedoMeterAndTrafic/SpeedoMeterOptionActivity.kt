/*
 * Lets the user choose a digital or analog speedometer and opens SpeedometerActivity with that
 * choice in the "meter" extra. onCreate inflates the layout, opens the package-named preferences,
 * finds the small-ad view and only then loads the banner, because the banner code dereferences
 * that view. Each card click logs an analytics event. It then either starts the activity directly
 * or, when a stored flag and shouldAddClick() allow it, clears the flag and hands the intent to
 * the interstitial helper.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.SpeedoMeterAndTrafic

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import gps.navigation.maps.directions.location.finder.pro.R

import app.core.ViewIds
import ads.manager.shouldAddClick
import ads.manager.AdsManager
import ads.manager.InterstitialAds
import ads.manager.InterstitialAds.logAnalyticsForClicks

class SpeedoMeterOptionActivity : AppCompatActivity() {
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Holds the R.id.smallAd view found in onCreate; gpsNavigationBannerAdsSmall reads it with !!,
     * so it must be assigned before the banner loads.
     */
    var view : View? = null

    /**
     * Gives an anchored adaptive banner size in dp, taking the width from the window bounds on API
     * 30+ and from the default display's pixel width below that. Dividing by density and
     * truncating turns 1080 px at density 2.75 into 392.7 and then 392 dp. If neither source gives
     * a width, 0 is passed.
     */
    @Suppress("DEPRECATION")
    private fun getAdBannerSizeDynamicallyGps(): AdSize {
        val adWidthPixels: Int
        var bounds: Rect? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            bounds = windowMetrics.bounds
            adWidthPixels = 0
        } else {
            val outMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(outMetrics)
            adWidthPixels = outMetrics.widthPixels
        }
        var width = if (bounds != null)
            bounds.width().toFloat() else if (adWidthPixels != 0)
            adWidthPixels.toFloat() else 0f
        val d: Float = width / resources.displayMetrics.density
        width = d.toInt().toFloat()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, width.toInt())
    }

    /**
     * Passes the adContainer inside the small-ad view, the banner ConstraintLayout and the
     * computed size to AdsManager.loadGPSNavigationBannerForMainMediation.
     */
    private fun gpsNavigationBannerAdsSmall() {
        val bannerLayout = findViewById<ConstraintLayout>(R.id.bannerConstrait)
        val adContainer: LinearLayout = view!!.findViewById(R.id.adContainer)
        val adView: AdView = AdView(this)
        val adSize = getAdBannerSizeDynamicallyGps()
        adView.setAdSize(adSize)

        AdsManager.loadGPSNavigationBannerForMainMediation(
            adContainer,
            bannerLayout,
            this@SpeedoMeterOptionActivity,
            adSize
        )
    }

    /**
     * The back icon also routes through here, so both ways out are logged before finish().
     */
    override fun onBackPressed() {
        logAnalyticsForClicks("SpeedoMeterOptionActivity_onBackPressed", this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speedo_meter_option)
        sharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        view = findViewById<View>(R.id.smallAd)
        gpsNavigationBannerAdsSmall()

        logAnalyticsForClicks("SpeedoMeterOptionActivity_onCreate", this)

        findViewById<CardView>(ViewIds.dialog_meter).setOnClickListener {
            logAnalyticsForClicks("SpeedoMeterOptionActivity_dialog_meter", this)
            val intent = Intent(this, SpeedometerActivity::class.java)
            // SpeedometerActivity shows the text readout only for the exact value "digital"; any
            // other value gets the analog gauge.
            intent.putExtra("meter", "digital")
            // The interstitial is shown only while the flag is set and the click rules allow an ad
            if (sharedPreferences.getBoolean("firstTimeSpeedoMeterChildPressed", false)) {
                if (shouldAddClick()) {
                    // Clearing the flag before the ad means the next tap reads false and skips the
                    // interstitial.
                    sharedPreferences.edit().putBoolean("firstTimeSpeedoMeterChildPressed", false)
                        .apply()
                    InterstitialAds.mediationBeforeClick(
                        this,
                        AdsManager.admobInterstitialAd,
                        AdsManager.maxInterstitialGPSNavigation,
                        intent
                    )
                } else {
                    startActivity(intent)
                }
            } else {
                // getBoolean returns false when the key was never written, so with no stored value
                // every tap opens the screen directly.
                startActivity(intent)
            }
        }
        // Same flow as the digital card; only the "analog" extra and the analytics label differ.
        findViewById<CardView>(ViewIds.analog_meter).setOnClickListener {
            logAnalyticsForClicks("SpeedoMeterOptionActivity_analog_meter", this)
            val intent = Intent(this, SpeedometerActivity::class.java)
            intent.putExtra("meter", "analog")
            if (sharedPreferences.getBoolean("firstTimeSpeedoMeterChildPressed", false)) {
                if (shouldAddClick()) {
                    sharedPreferences.edit().putBoolean("firstTimeSpeedoMeterChildPressed", false)
                        .apply()
                    InterstitialAds.mediationBeforeClick(
                        this,
                        AdsManager.admobInterstitialAd,
                        AdsManager.maxInterstitialGPSNavigation,
                        intent
                    )
                } else {
                    startActivity(intent)
                }
            } else {
                startActivity(intent)
            }
        }
        findViewById<ImageView>(ViewIds.back).setOnClickListener {
            onBackPressed()
        }

    }
}
