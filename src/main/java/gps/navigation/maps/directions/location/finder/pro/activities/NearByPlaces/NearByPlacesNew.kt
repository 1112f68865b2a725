/*
 * Shows a four-column grid of nearby-place categories read from a bundled JSON asset, and opens a
 * map screen for the tapped category using the user's coordinates. onCreate sets up the banner ad,
 * then initViews builds the grid, and loadNearbyPlaces flattens the asset into the places list
 * that setRecyclerView hands to the adapter. A tap goes through itemClick, which checks the
 * permission and GPS state and fetches a location only when latGPS/lngGPS are still zero, then
 * ends in navigateToMap. Separately, the Google API client callbacks request fused location
 * updates. They record the first non-zero fix in AppConstants, start a reverse geocode and then
 * stop the updates.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NearByPlaces

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Rect
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS
import app.core.ViewIds
import app.adapter.VenueAdapter
import ads.manager.AdsManager.loadGPSNavigationBannerForMainMediation
import ads.manager.InterstitialAds.logAnalyticsForClicks
import app.location.AppConstants
import app.location.LocationFetcher
import app.location.ReverseGeocodeTask
import app.location.isInternetOn
import app.location.requestXPermissions
import app.location.showToast
import app.model.NearByPlacesItemList
import app.model.Place
import app.location.gps.LocationUtils
import org.osmdroid.util.GeoPoint
import java.io.IOException

class NearByPlacesNew : AppCompatActivity(), VenueAdapter.ItemClickListener, LocationListener,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Flattened rows for the grid; loadNearbyPlaces only appends to this list, so each call adds
     * the asset's entries again.
     */
    private var places: ArrayList<Place> = ArrayList()
    private lateinit var mAdapter: VenueAdapter
    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var locationRequest: LocationRequest


    /**
     * Copied from AppConstants once, when the activity is constructed; onLocationChanged later
     * writes AppConstants, not these fields. itemClick treats 0.0 as no known position.
     */
    var latGPS = AppConstants.myLat
    var lngGPS = AppConstants.myLng
    /**
     * Host of the small banner; onCreate must find it before gpsNavigationBannerAdsSmall
     * dereferences it with !!.
     */
    var view: View? = null

    override fun onConnected(bundle: Bundle?) {
        try {
            // Returns without requesting updates only when both fine and coarse permission are
            // denied; either one is enough to continue.
            if (ContextCompat.checkSelfPermission(
                    this@NearByPlacesNew,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    this@NearByPlacesNew,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            // Each fix arrives in onLocationChanged, which stops these updates after the first
            // non-zero one; an exception here is swallowed and no updates start.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient,
                locationRequest,
                this
            )


        } catch (e: Exception) {
        }
    }





    override fun onConnectionSuspended(i: Int) {
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onBackPressed() {
        logAnalyticsForClicks("NearByPlacesNew_onBackPressed", this)
        // Back opens MainActivityGPS with a new intent, and the default back handling is not
        // invoked.
        val intent = Intent(this, MainActivityGPS::class.java)
        startActivity(intent)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby_places_new)
        // Order matters: view is read by gpsNavigationBannerAdsSmall and sharedPreferences by
        // initViews, so both are assigned before those calls.
        view = findViewById(R.id.smallAd)
        logAnalyticsForClicks("NearByPlacesNew_onCreate", this)
        gpsNavigationBannerAdsSmall()
        sharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE)
        initViews()
        val back: ImageView = findViewById(ViewIds.back)
        back.setOnClickListener {
            onBackPressed()
        }
    }

    private fun getAdBannerSizeDynamicallyGps(): AdSize {
        var adWidthPixels = 0
        var adWidth = 0f
        var bounds: Rect? = null

        // On API 30+ the width comes from the window bounds; older versions read the display's
        // widthPixels, and the unused source stays null or zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = this.windowManager.currentWindowMetrics
            bounds = windowMetrics.bounds
        } else {
            val displayMetrics = DisplayMetrics()

            @Suppress("DEPRECATION") val display = this.windowManager.defaultDisplay
            @Suppress("DEPRECATION") display.getMetrics(displayMetrics)
            adWidthPixels = displayMetrics.widthPixels
        }
        // Falls back to 0 when neither source gave a width.
        adWidth =
            bounds?.width()?.toFloat() ?: adWidthPixels.takeIf { it != 0 }?.toFloat() ?: 0f
        val adDensity = resources.displayMetrics.density
        // Converts pixels to dp for the adaptive size; for example, 1080 px at density 2.75 gives
        // 392 dp.
        val adaptiveWidth = (adWidth / adDensity).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adaptiveWidth)
    }


    private fun gpsNavigationBannerAdsSmall() {
        val bannerAdConstrait: ConstraintLayout = findViewById(R.id.bannerConstrait)
        val adContainer: LinearLayout = view!!.findViewById<LinearLayout>(R.id.adContainer)
        val adView = AdView(this)
        // The computed size is passed to the mediation loader together with the container and its
        // constraint layout.
        val adSize = getAdBannerSizeDynamicallyGps()
        adView.adSize = adSize
        loadGPSNavigationBannerForMainMediation(adContainer, bannerAdConstrait, this, adSize)
    }


    override fun itemClick(category: String, icon: String) {
        logAnalyticsForClicks("NearByPlacesNew_itemClick", this)
        // Only a granted permission continues, and a denial does nothing more; with location
        // services off, the enable-GPS dialog is shown instead of navigating.
        requestXPermissions(this, this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (it) {
                if (LocationUtils.isLocationEnabled(this)) {
                    // Uses the cached coordinates when both are non-zero; otherwise it shows the
                    // progress bar, fetches one location and stores it in latGPS/lngGPS before
                    // navigating, so later taps skip the fetch.
                    if (latGPS != 0.0 && lngGPS != 0.0) {
                        navigateToMap(icon, category)
                    } else {
                        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                        LocationFetcher.getLocation(this) { location ->
                            latGPS = location.latitude
                            lngGPS = location.longitude
                            findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                            navigateToMap(icon, category)
                        }
                    }
                } else LocationUtils.showEnableGPSDialog(this)
            }
        }
    }

    private fun initViews() {

        // Writes the "first" flag as false into the package-named preferences on every creation.
        val editor = sharedPreferences.edit()
        editor.putBoolean("first", false)
        editor.apply()
        // Four columns; setRecyclerView later installs the span lookup that lets section rows fill
        // all four.
        gridLayoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(ViewIds.recyclerView_nearby_places).apply {
            layoutManager = gridLayoutManager
        }
        mAdapter = VenueAdapter(ArrayList(), this, this)
        findViewById<RecyclerView>(ViewIds.recyclerView_nearby_places).apply {
            adapter = mAdapter
            isNestedScrollingEnabled = false
        }
        // Loading reads the asset synchronously, so the list is filled before onCreate returns.
        loadNearbyPlaces()

    }


    /**
     * Reads the whole asset into memory and parses it with Gson; an IOException prints the stack
     * trace and returns null, which leaves the grid empty.
     */
    private fun loadJSONFromAsset(): NearByPlacesItemList? {
        val json: String?
        try {
            val inputStream = assets.open("near_by_places.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return Gson().fromJson(json, NearByPlacesItemList::class.java)
    }


    private fun loadNearbyPlaces() {
        val nearByPlaces = loadJSONFromAsset()
        // A null result skips setRecyclerView. For a category "Cafe" with places [A, B, C], A gets
        // viewType "section" and parentCategory "cafe", while B and C get viewType "cafe"; all
        // three are added in order.
        nearByPlaces?.let { itemList ->
            itemList.forEach { item ->
                item.places.forEachIndexed { index, place ->
                    // The first place of each category serves as its section header
                    if (index == 0) {
                        place.parentCategory = item.categoryName.lowercase()
                        place.viewType = "section"
                        places.add(place)
                    } else {
                        place.viewType = item.categoryName.lowercase()
                        place.parentCategory = item.categoryName.lowercase()
                        places.add(place)
                    }
                }
            }
            // Runs once after every category is flattened, so the adapter receives the full list
            // in a single update.
            setRecyclerView()
        }
    }

    private fun navigateToMap(icon: String, category: String) {
        // Without a connection only a toast is shown and no map screen opens.
        if (!isInternetOn(this)) {
            showToast(this, "Please check your internet connection")
        } else {
            val mapIntent = Intent(this, NearbyPlacesMapActivity::class.java)
            // Passes this activity's latGPS/lngGPS, not AppConstants, along with the tapped icon
            // and the category name.
            mapIntent.putExtra("streetViewGPSLat", latGPS)
            mapIntent.putExtra("streetViewGPSLng", lngGPS)
            mapIntent.putExtra("streetViewGPSIcon", icon)
            mapIntent.putExtra("parentCategory", category)
            startActivity(mapIntent)
        }
    }

    override fun onLocationChanged(location: Location) {
        try {
            // Updates the shared position in AppConstants even for a 0.0 fix; this activity's
            // latGPS/lngGPS stay unchanged.
            AppConstants.myLat = location.latitude
            AppConstants.myLng = location.longitude



            Log.e("MyLocation", "working_latitude : ${location.latitude}")
            Log.e("MyLocation", "working_longitude : ${location.longitude}")

            // A fix with either coordinate at 0.0 returns early, which leaves the client connected
            // and updates running for the next fix.
            if (location.latitude != 0.0 && location.longitude != 0.0) {
                findAddressLocation(location.latitude, location.longitude)
            } else
                return

            // After a usable fix the client is disconnected and updates are removed, so only one
            // good fix is processed; errors here are only logged.
            try {
                if (googleApiClient.isConnected) {
                    googleApiClient.disconnect()
                }
                stopLocationUpdates()
            } catch (e: Exception) {
                Log.e(
                    "TAG",
                    "onLocationChanged: ${e.message}"
                )
            }


        } catch (e: Exception) {
            Log.e("TAG", "onLocationChanged: ${e.message}")
        }
    }


    private fun findAddressLocation(lat: Double, lon: Double) {
        try {
            val geoPoint = GeoPoint(lat, lon)
            // The result goes to AddressFetchCallback, which stores it in AppConstants.myAddress;
            // exceptions while starting the task are swallowed.
            ReverseGeocodeTask(this, geoPoint, AddressFetchCallback()).execute()
        } catch (e: Exception) {

        }
    }

    private fun setRecyclerView() {
        try {
            // Installed before updateList so the new rows are laid out with it.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // View type 0 takes the whole row, the others a single cell
                    return when (mAdapter.getItemViewType(position)) {
                        0 -> gridLayoutManager.spanCount
                        1, 2, 3, 4 -> 1
                        else -> -1
                    }
                }
            }
            // Hides the progress bar if a pending location fetch left it visible.
            if (findViewById<ProgressBar>(ViewIds.progressBar).visibility == View.VISIBLE) {
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
            }
            // Hands over the places list itself; if an exception occurs before this call, it is
            // logged and the adapter keeps its earlier contents.
            mAdapter.updateList(places)
        } catch (e: Exception) {
            Log.e("TAG_EXP", "mainRecyclerView: ${e.message}")
        }
    }


    private fun stopLocationUpdates() {
        try {
            // Detaches this listener from fused updates; onLocationChanged calls this after
            // disconnecting the client, and any exception is logged.
            LocationServices.FusedLocationApi.removeLocationUpdates(
                googleApiClient,
                this
            )
        } catch (e: Exception) {
            Log.e("TAG", "stopLocationUpdates: ${e.message}")
        }
    }

}
