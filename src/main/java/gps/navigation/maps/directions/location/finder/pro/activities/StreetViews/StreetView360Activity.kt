/*
 * Shows a vertical list of places for one country, read from a bundled JSON asset, with an
 * adaptive banner ad beside it. onCreate inflates the layout, binds the ad container view and
 * starts the banner. It then reads the "Country" intent extra into countryName, which getList
 * compares against each row while filling dataList. The list is attached to the RecyclerView
 * through a PlacesAdapter. Both the back button and the system back action log an analytics event
 * before closing the screen.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.StreetViews

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowMetrics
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
import app.adapter.PlacesAdapter
import app.model.PlaceInfo
import java.io.IOException
import java.nio.charset.StandardCharsets
import org.json.JSONException
import org.json.JSONObject

class StreetView360Activity : AppCompatActivity() {

    /**
     * Created in getList when rows match and again in onCreate, so the adapter left on the
     * RecyclerView is the one from onCreate.
     */
    private var adapter: PlacesAdapter? = null
    var back: ImageView? = null
    var view: View? = null
    var recycler: RecyclerView? = null
    /**
     * lateinit, so it must be assigned in onCreate before getList runs, or the first add would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var dataList: MutableList<PlaceInfo>
    /**
     * Filter key for getList, compared by exact, case-sensitive string equality.
     */
    var countryName: String = ""

    /**
     * Returns an anchored adaptive banner size for the window width in dp. From API 30 the width
     * comes from the current window bounds, and below that from the default display metrics. The
     * pixel width is divided by density and truncated, so 1080 px at density 2.75 gives 392 dp. If
     * no width is found, 0 is passed.
     */
    private fun getAdBannerSizeDynamicallyGps(): AdSize {
        var adWidthPixels = 0f
        val windowMetrics: WindowMetrics
        val bounds: Rect?
        val widthPixels: Int

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowMetrics = windowManager.currentWindowMetrics
            bounds = windowMetrics.bounds
            widthPixels = 0
        } else {
            bounds = null
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            widthPixels = displayMetrics.widthPixels
        }


        if (bounds != null)
            adWidthPixels = bounds.width().toFloat()
        else if (widthPixels != 0)
            adWidthPixels = widthPixels.toFloat()

        val density = resources.displayMetrics.density
        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Parses the "Sheet1" array and keeps only rows whose "Country" equals countryName, appending
     * one PlaceInfo per match in file order. A malformed file, or a row missing any of the keys
     * read, throws JSONException. That exception is logged and ends the scan, keeping the rows
     * added so far.
     */
    private fun getList() {
        try {
            val jsonFile = loadJSONFromAsset()

            val jsonArray = JSONObject(jsonFile).getJSONArray("Sheet1")
            val data = HashSet<String>()

            for (i in 0 until jsonArray.length()) {
                val userData = jsonArray.getJSONObject(i)

                val country = userData.getString("Country")
                val mainPlace = userData.getString("Places")

                // mainImage and image1 both read the "External Link" column.
                val mainImage = userData.getString("External Link")
                val image1 = userData.getString("External Link")
                val image2 = userData.getString("Internal Link 1")
                val image3 = userData.getString("Internal Link 2")

                if (countryName == country) {
                    dataList.add(
                        PlaceInfo(
                            mainPlace, country, mainImage, image1, image2, image3
                        )
                    )
                    data.add(mainPlace)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Only a non-empty result is attached here; onCreate attaches the list either way.
        if (dataList.size > 0) {
            adapter = PlacesAdapter(this, dataList);
            recycler!!.adapter = adapter
        }
    }

    /**
     * Needs view already bound to R.id.smallAd, because the ad container is looked up inside it;
     * onCreate assigns view just before calling this. The computed size goes to AdsManager
     * together with the container and its parent layout.
     */
    private fun gpsNavigationBannerAdsSmall() {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.bannerConstrait)
        val linearLayout = view!!.findViewById<LinearLayout>(R.id.adContainer)
        val adView = AdView(this)
        val adSize = getAdBannerSizeDynamicallyGps()
        adView.setAdSize(adSize)
        AdsManager.loadGPSNavigationBannerForMainMediation(
            linearLayout,
            constraintLayout,
            this,
            adSize
        )
    }


    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; an
     * IOException is logged and yields null.
     */
    private fun loadJSONFromAsset(): String? {
        val json: String?
        json = try {
            val inputStream = assets.open("all_countries_data.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, StandardCharsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }


    override fun onBackPressed() {
        InterstitialAds.logAnalyticsForClicks("StreetView360Activity_onBackPressed", this)
        finish()
    }


    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_street_view360)

        back = findViewById<ImageView>(R.id.backsecond)
        view = findViewById<View>(R.id.smallAd)
        InterstitialAds.logAnalyticsForClicks("StreetView360Activity_onCreate", this)
        gpsNavigationBannerAdsSmall()

        // A missing extra becomes the text "null" through toString, which matches no row unless a
        // row's country is literally that.
        countryName = intent.getStringExtra("Country").toString()


        recycler = findViewById<RecyclerView>(R.id.recyclerview)
        recycler!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Must exist before getList, which appends into it.
        dataList = ArrayList()
        getList()
        adapter = PlacesAdapter(this, dataList)
        recycler!!.adapter = adapter


        back!!.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })


    }
}
