/*
 * Shows a scrollable list of countries read from a bundled JSON asset, with an adaptive banner ad
 * on the same screen. onCreate drives everything: it inflates the layout, logs an analytics event
 * and sets up the banner. It then configures the RecyclerView, fills dataList through getList and
 * attaches a CountryAdapter. getList reads the asset via loadJSONFromAsset and drops repeated
 * country names. Both the system back action and the on-screen back icon go through onBackPressed.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.StreetViews

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import gps.navigation.maps.directions.location.finder.pro.R

import ads.manager.AdsManager
import ads.manager.InterstitialAds
import app.adapter.CountryAdapter
import app.model.TextImagePair

import java.io.IOException
import java.nio.charset.StandardCharsets

import org.json.JSONObject

class AllCountriesActivity : AppCompatActivity() {

    var back: ImageView? = null
    var view: View? = null
    var recycler: RecyclerView? = null
    private var dataList: MutableList<TextImagePair>? = null
    private var adapter: CountryAdapter? = null

    /**
     * Looks up adContainer inside the smallAd view, so view must already be assigned (onCreate
     * does this first) or view!! throws; the container, the bannerConstrait layout and the
     * adaptive size are passed to AdsManager.
     */
    private fun gpsNavigationBannerAdsSmall() {
        val gpsNavigationadViewConstraint = findViewById<ConstraintLayout>(R.id.bannerConstrait)
        val containerGps = view!!.findViewById<LinearLayout>(R.id.adContainer)
        val adView = AdView(this)
        val adSize = getAdBannerSizeDynamicallyGps()
        adView.setAdSize(adSize)
        AdsManager.loadGPSNavigationBannerForMainMediation(containerGps, gpsNavigationadViewConstraint, this, adSize)
    }

    /**
     * Converts the screen width from pixels to dp, which the adaptive banner call expects; e.g.
     * 1080 px at density 2.625 gives 411.43, truncated to 411.
     */
    private fun getAdBannerSizeDynamicallyGps(): AdSize {
        val adWidthPixels: Float
        // API 30 and above read the current window bounds; older versions use the default
        // display's metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = this.windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds

            adWidthPixels = bounds.width().toFloat()
        } else {
            val displayMetrics = DisplayMetrics()
            this.windowManager.defaultDisplay.getMetrics(displayMetrics)

            adWidthPixels = displayMetrics.widthPixels.toFloat()
        }

        val density = this.resources.displayMetrics.density

        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Logs a click event before finishing; the back icon's listener calls this as well, so both
     * exits are recorded under the same name.
     */
    override fun onBackPressed() {
        InterstitialAds.logAnalyticsForClicks("AllCountriesActivity_onBackPressed", this)
        finish()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_countries)
        InterstitialAds.logAnalyticsForClicks("AllCountriesActivity_onCreate", this)
        view = findViewById(R.id.smallAd)
        gpsNavigationBannerAdsSmall()

        back = findViewById(R.id.backcountry)
        recycler = findViewById(R.id.recyclerView)
        // The recycler and its layout manager are set up before getList, because getList attaches
        // an adapter through recycler!! when it finds data.
        recycler?.layoutManager =
            LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        dataList = ArrayList()
        getList()
        // Attached after getList so the adapter gets the filled list; if parsing produced nothing,
        // the list is shown empty.
        adapter = CountryAdapter(this, dataList!!)
        recycler?.adapter = adapter

        back?.setOnClickListener {
            onBackPressed()
        }
    }


    private fun getList() {
        try {
            // A null result from loadJSONFromAsset makes the !! throw, and the catch below absorbs
            // it, leaving dataList empty.
            val jsonString = loadJSONFromAsset()
            val jsonObject = JSONObject(jsonString!!)
            val countryData = jsonObject.getJSONArray("Sheet1")
            // Only the first entry of each country is listed
            val seenCountries = HashSet<String>()
            for (i in 0 until countryData.length()) {
                val content = countryData.getJSONObject(i)
                var countryName = content.getString("Country")
                // A missing "Country" or "Internal Link 1" field throws out of the loop, so rows
                // added before that entry stay and later entries are skipped.
                var countryImage = content.getString("Internal Link 1")

                // Names are compared as exact strings; e.g. entries France, Spain, France yield
                // two rows, and France keeps its first entry's image.
                if (!seenCountries.contains(countryName)) {

                    dataList?.add(
                        TextImagePair(
                            countryName, countryImage
                        )
                    )
                    seenCountries.add(countryName)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("TAG", "All_Countries:: getList()_EXP: $Unit")
        }

        // The adapter is rebuilt here only when at least one country was parsed.
        if(dataList!=null)
        {
            if(dataList!!.isNotEmpty())
            {
                adapter = CountryAdapter(this@AllCountriesActivity, dataList!!)
                recycler!!.adapter = adapter
            }
        }

    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; returns
     * null if opening or reading fails.
     */
    private fun loadJSONFromAsset(): String? {
        var json: String? = null
        try {
            val inputStream = assets.open("all_countries_data.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, StandardCharsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }


}
