/*
 * Shows facts about one country named by the caller. The name from the intent is cleaned and sent
 * to a country-info web API through Retrofit, and the first result fills the text views, a flag
 * image and the destination coordinates. The lookup runs asynchronously, so destLat and destLng
 * stay 0.0 until the response arrives. The map button checks for that before opening
 * MoreInfoMapActivity with them. A banner sized to the window width loads at start, and the back
 * button may show an interstitial ad when a stored preference flag is set.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.Globe3D

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import gps.navigation.maps.directions.location.finder.pro.R
import ads.manager.AdsManager
import ads.manager.shouldAddClick
import ads.manager.InterstitialAds
import data.network.Country
import data.network.CountryApi
import data.network.RetrofitClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

class MoreInfoActivity : AppCompatActivity(){
    var view: View? = null
    var progress: ProgressBar? = null
    /**
     * Only a default; onCreate overwrites it from the "country" extra, and the map screen receives
     * this cleaned value as the place name.
     */
    var countryName = "Pakistan"
    /**
     * A value of 0.0 in either coordinate means no usable location yet; only a successful response
     * changes these.
     */
    var destLat = 0.0
    var destLng = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_info)

        InterstitialAds.logAnalyticsForClicks("MoreInfoActivity_onCreate", this)

        view = findViewById(R.id.smallAd)

        progress = findViewById(R.id.progressBar)
        // The !! throws if the starting intent has no "country" extra, so every caller must supply
        // it.
        countryName = intent.getStringExtra("country")!!
        // Quote marks are removed first, so a quoted India becomes India and then matches the
        // rename below.
        countryName = countryName.replace("\"", "")
        // Three names are rewritten to other spellings before the lookup; every other name is sent
        // unchanged.
        when (countryName) {
            "United States" -> countryName = "usa"
            "India" -> countryName = "Republic of India"
            "Myanmar (Burma)" -> countryName = "Myanmar"
        }
        // Only starts the request; the callback fills the views and coordinates later, after
        // onCreate has returned.
        getCountryInfo()
        gpsNavigationBannerAdsSmall()
        progress!!.visibility = View.GONE

        findViewById<CardView>(R.id.mapbtn).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("MoreInfoActivity_mapbtn", this)
            // This also blocks a real location lying exactly on the equator or the prime meridian,
            // because 0.0 stands for not loaded.
            if (destLat == 0.0 || destLng == 0.0) {
                Toast.makeText(this@MoreInfoActivity, "Location not found", Toast.LENGTH_LONG)
                    .show()
            } else {

                val mapIntent = Intent(this@MoreInfoActivity, MoreInfoMapActivity::class.java)

                mapIntent.putExtra("streetViewGPSLat", destLat)
                mapIntent.putExtra("streetViewGPSLng", destLng)
                mapIntent.putExtra("streetViewGPSName", countryName)

                startActivity(mapIntent)
            }
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun getCountryInfo() {

        val api = RetrofitClient.getRetrofitInstance().create(CountryApi::class.java)
        val call = api.getCountryInfo(countryName)

        // Retrofit delivers this callback on the Android main thread, so the views can be updated
        // directly inside it.
        call.enqueue(object : Callback<List<Country>> {
            override fun onResponse(call: Call<List<Country>>, response: Response<List<Country>>) {
                // An exception at any step, such as a null body or an empty list, stops filling
                // the remaining views and leaves the coordinates at 0.0.
                try {

                        // Only the first country in the response is used, even when the API
                        // returns several.
                        val data = response.body()!![0]


                        findViewById<TextView>(R.id.name).text = data.name
                        val iso = data.alpha2Code
                        var isoFlag = iso
                        // The flag image path uses the lowercased two-letter code, so PK becomes
                        // pk, while the view shows the code as received.
                        isoFlag = isoFlag.lowercase(Locale.getDefault())
                        findViewById<TextView>(R.id.iso).text = iso

                        Glide
                            .with(this@MoreInfoActivity)
                            .load("https://www.travel-advisory.info/_resources/flags/h100/$isoFlag.png")

                            .into(findViewById<ImageView>(R.id.flagImage))

                        // Only the first calling code, time zone and currency are shown; a calling
                        // code of 92 displays as +92.
                        findViewById<TextView>(R.id.calling).text =
                            "+" + data.callingCodes[0].toString()
                        findViewById<TextView>(R.id.capital).text = data.capital
                        findViewById<TextView>(R.id.region).text = data.region
                        findViewById<TextView>(R.id.subregion).text = data.subregion
                        findViewById<TextView>(R.id.population).text =
                            data.population.toString()
                        findViewById<TextView>(R.id.area).text = data.area.toString() + " km²"
                        findViewById<TextView>(R.id.timezone).text = data.timezones[0]
                        findViewById<TextView>(R.id.borders).text = data.borders.toString()
                        findViewById<TextView>(R.id.currencies).text =
                            data.currencies[0].name + " [ " + data.currencies[0].symbol + " ]"


                        // latlng holds latitude at index 0 and longitude at index 1. These are
                        // assigned last, so the map button keeps showing its toast unless every
                        // earlier view was filled.
                        destLat = data.latlng[0]
                        destLng = data.latlng[1]

                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<List<Country>>, t: Throwable) {
                // A network failure is only logged; the views keep their layout defaults.
                Log.i("Responcezzz", "error$t")
            }
        })
    }
    private fun gpsNavigationBannerAdsSmall() {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.bannerConstrait)
        // The ad container is looked up inside the view found in onCreate; the !! requires the
        // layout to contain smallAd.
        val adContainer = view!!.findViewById<LinearLayout>(R.id.adContainer)


        val adView = AdView(this)

        val adSize = getAdBannerSizeDynamicallyGps()
        adView.adSize = adSize

        // The computed size is passed to the ads manager together with the container and the
        // surrounding constraint layout.
        AdsManager.loadGPSNavigationBannerForMainMediation(
            adContainer, constraintLayout, this,adSize
        )
    }

    private fun getAdBannerSizeDynamicallyGps(): com.google.android.gms.ads.AdSize {
        val bounds: android.graphics.Rect?

        val widthPixels: Int = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            val windowMetrics: android.view.WindowMetrics = windowManager.currentWindowMetrics
            bounds = windowMetrics.bounds
            0
        } else {
            bounds = null
            val displayMetrics =  android.util.DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }

        val widthPx = bounds?.width()?.toFloat() ?: widthPixels.toFloat()
        // Pixels are converted to dp and truncated; for example, 1080 px at density 2.625 gives
        // 411 dp.
        val adWidthDp = (widthPx / resources.displayMetrics.density).toInt()

        return com.google.android.gms.ads.AdSize
            .getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this,
                adWidthDp
            )
    }

    override fun onBackPressed() {
        val sharedPreferences: SharedPreferences =
            getSharedPreferences(packageName, MODE_PRIVATE)
        InterstitialAds.logAnalyticsForClicks("MoreInfoActivity_onBackPressed", this)
        // The interstitial path runs only when the stored flag is true and shouldAddClick also
        // agrees. The flag is cleared first, so later presses finish directly until it is set
        // again. In every other case the activity just finishes.
        if (sharedPreferences.getBoolean("firstTimeMoreInfoBackPressed", false)) {
            if (shouldAddClick()) {
                sharedPreferences.edit().putBoolean("firstTimeMoreInfoBackPressed", false)
                    .apply()

                InterstitialAds.mediationBackPressedSimple(
                    this,
                    AdsManager.admobInterstitialAd,
                    AdsManager.maxInterstitialGPSNavigation
                )
            } else {
                finish()
            }
        } else {
            finish()
        }

    }
}
