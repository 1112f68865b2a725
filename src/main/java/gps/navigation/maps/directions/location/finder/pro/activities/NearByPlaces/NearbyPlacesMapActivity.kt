/*
 * Shows places of one category near a coordinate on an osmdroid map and in a list. onCreate reads
 * the coordinate, category and icon from the intent, sets up the map, the banner and the adapter,
 * then asks MainViewModel for places. The LiveData observer appends the results to
 * resultArrayList, passes them to the adapter and, once the map has been laid out, adds markers
 * and zooms to fit them. resultArrayList and resultContext are assigned only in that observer.
 * onItemClick reads both by list position to start navigation.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NearByPlaces

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import com.google.gson.Gson

import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking.NavigationReadyActivityOSM

import app.adapter.NearbyLocationAdapter
import ads.manager.AdsManager
import app.ads.ClickManager
import ads.manager.InterstitialAds
import app.location.AppConstants
import app.model.PlaceResult
import app.model.ResponseContext
import app.viewmodel.MainViewModel

import org.osmdroid.api.IMapController
import org.osmdroid.config.Configuration
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.util.TileSystem
import org.osmdroid.views.MapView
import org.osmdroid.views.Projection
import org.osmdroid.views.overlay.Marker

import org.koin.android.ext.android.get
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min

class NearbyPlacesMapActivity : AppCompatActivity(), NearbyLocationAdapter.OnItemClickCallback {
    /**
     * Taken from the map in onCreate and null before that, so every call on it uses a safe call.
     */
    private var mController: IMapController? = null
    private var destLat = 0.0
    private var destLng = 0.0
    private lateinit var mAdapter: NearbyLocationAdapter
    /**
     * Appended to and never cleared here. The adapter, the bounding box, the markers and
     * onItemClick positions all read from this one list.
     */
    private var resultArrayList = ArrayList<PlaceResult?>()
    /**
     * Context of the last response. onItemClick uses its geo-bounds circle center as the route
     * origin.
     */
    private var resultContext: ResponseContext? = null
    private var view: View? = null
    private var viewModal: MainViewModel =
        get<MainViewModel>()
    /**
     * These three strings go unchanged with every query as radius, limit and the vDate argument.
     */
    private val vDate = "20200120"
    private val radius = "9000"
    private val limit = "50"
    /**
     * Starts from AppConstants and is overwritten in onItemClick before it is used.
     */
    private var originLat = AppConstants.myLat
    private var originLng  = AppConstants.myLng
    private var category = "Location"
    private var icon = ""
    /**
     * Starts at 16. zoomIn raises it by one while it is below 18.
     */
    private var zoomValue = 16

    /**
     * Scans results that have both coordinates, starting the bounds at opposite extremes so the
     * first point sets all four. For example, points (10,20) and (12,18) give north 12, east 20,
     * south 10, west 18. A single point gives a zero-size box. The function returns null when no
     * result has both coordinates.
     */
    private fun calculateBoundingBox(): BoundingBox? {
        var minLat = Double.MAX_VALUE
        var maxLat = -Double.MAX_VALUE
        var minLon = Double.MAX_VALUE
        var maxLon = -Double.MAX_VALUE

        for (result in resultArrayList) {
            result?.geocodes?.main?.apply {
                val lat = latitude
                val lon = longitude
                if (lat != null && lon != null) {
                    minLat = minOf(minLat, lat)
                    maxLat = maxOf(maxLat, lat)
                    minLon = minOf(minLon, lon)
                    maxLon = maxOf(maxLon, lon)
                }
            }
        }

        // Any bound still at its starting extreme means no point was seen.
        return if (minLat != Double.MAX_VALUE && maxLat != -Double.MAX_VALUE &&
            minLon != Double.MAX_VALUE && maxLon != -Double.MAX_VALUE
        ) {
            // BoundingBox takes north, east, south, west in that order.
            BoundingBox(maxLat, maxLon, minLat, minLon)
        } else {
            null
        }
    }

    /**
     * Converts the window width from pixels to dp for the adaptive banner, e.g. 1080 px at density
     * 2.75 gives 392 dp. API R and newer reads the window bounds, and older versions use the
     * deprecated display metrics.
     */
    private fun getAdBannerSizeDynamicallyGps(): AdSize {
        val widthPixels: Float = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            bounds.width().toFloat()
        } else {
            val outMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(outMetrics)
            outMetrics.widthPixels.toFloat()
        }
        val density = resources.displayMetrics.density
        val adWidth = (widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)

    }

    /**
     * ll is a "lat,lng" string. The progress bar is shown here and hidden on every path the
     * observer takes: success, exception or error response.
     */
    private fun getNearbyPlacesAndSetCategory(ll: String, categoryName: String) {
        findViewById<ProgressBar>(R.id.pb_nearbyLoc).visibility = View.VISIBLE
        viewModal.getNearByPlaceByQuery(
            ll,
            vDate,
            radius,
            limit,
            categoryName,
            findViewById(R.id.pb_nearbyLoc)
        ).observe(
            this
        ) {
            if (it.isSuccessful) {
                try {
                    val model = it.body()
                    // The flag is cleared and the raw list is saved globally before the local list
                    // is appended to.
                    AppConstants.hitNearbyPlaces = false
                    model?.apply {
                        AppConstants.saveNearbyResponseList = model.results
                        model.results?.let { arrayListOfResult ->
                            resultArrayList.addAll(arrayListOfResult)
                        }
                        resultContext = model.context
                        // The adapter gets the whole accumulated list together with the category
                        // icon from the intent.
                        mAdapter.apply {
                            updateList(resultArrayList, this@NearbyPlacesMapActivity.icon)
                        }
                        // The fit needs the map's size, so it waits for the map's first layout.
                        val map = findViewById<MapView>(R.id.mapView)
                        if (map.isLayoutOccurred) updateMarkersAndZoom() else map.addOnFirstLayoutListener { _, _, _, _, _ -> updateMarkersAndZoom() }
                        findViewById<ProgressBar>(R.id.pb_nearbyLoc).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    Log.e("TAG", "mNearbyPlacesFourSquare: ", e)
                    findViewById<ProgressBar>(R.id.pb_nearbyLoc).visibility = View.GONE
                }
            } else {
                // The error body object is serialized with Gson only for the log.
                Log.e("TAG", "mNearbyPlacesFourSquare: ${Gson().toJson(it.errorBody())}")
                findViewById<ProgressBar>(R.id.pb_nearbyLoc).visibility = View.GONE
            }
        }
    }

    /**
     * Depends on view having been set from R.id.smallAd first, because of the !! dereference. The
     * computed adaptive size is passed to AdsManager along with the container and the banner
     * layout.
     */
    private fun gpsNavigationBannerAdsSmall() {
        val mainBannerLayout = findViewById<ConstraintLayout>(R.id.bannerConstrait)
        val adContainerView = view!!.findViewById<LinearLayout>(R.id.adContainer)
        val adView = AdView(this)
        val adSize: AdSize = getAdBannerSizeDynamicallyGps()
        adView.setAdSize(adSize)
        AdsManager.loadGPSNavigationBannerForMainMediation(
            adContainerView, mainBannerLayout, this, adSize
        )

    }

    /**
     * Adds one marker per result with coordinates, anchored center-bottom so the pin's tip sits on
     * the point. It then picks a zoom that fits the bounding box into the map's pixel size.
     */
    private fun updateMarkersAndZoom() {
        // Calculate bounding box
        val boundingBox = calculateBoundingBox()

        for (result in resultArrayList) {
            result?.geocodes?.main?.apply {
                val lat = latitude
                val lon = longitude
                if (lat != null && lon != null) {
                    val marker = Marker(findViewById<MapView>(R.id.mapView))
                    marker.position = GeoPoint(lat, lon)
                    marker.title = result.name
                    marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                    marker.showInfoWindow()

                    findViewById<MapView>(R.id.mapView).overlays.add(marker)
                }
            }
        }

        boundingBox?.let {
            val map = findViewById<MapView>(R.id.mapView)
            val maxLevel = map.maxZoomLevel
            val tileSystem = MapView.getTileSystem()
            // Map size in pixels, which is zero before layout. That is why the caller waits for
            // the first layout.
            val width = map.width - 0
            val height = map.height - 0



            // Calculate required zoom level for width
            val pixelXMin = tileSystem.getX01FromLongitude(it.lonWest, true)
            val pixelXMax = tileSystem.getX01FromLongitude(it.lonEast, true)
            var deltaX = pixelXMax - pixelXMin
            // A box crossing the antimeridian has west to the right of east. For example, west
            // 0.95 and east 0.05 give -0.9, which becomes 0.1.
            if (deltaX < 0) {
                deltaX += 1.0
            }
            // Double.MIN_VALUE marks "no constraint" when every point shares one longitude.
            val requiredZoomX: Double = if (deltaX == 0.0) {
                Double.MIN_VALUE
            } else {
                // Zoom = log2(width / (deltaX × tileSize)). For example, 1024 px, deltaX 0.01 and
                // tile 256 give log2(400), about 8.64.
                ln(width / deltaX / TileSystem.getTileSize()) / ln(2.0)
            }

            // Calculate required zoom level for height
            val pixelYMin = tileSystem.getY01FromLatitude(it.latNorth, true)
            val pixelYMax = tileSystem.getY01FromLatitude(it.latSouth, true)
            val deltaY = pixelYMax - pixelYMin
            val requiredZoomY = if (deltaY <= 0) {
                Double.MIN_VALUE
            } else {
                ln(height / deltaY / TileSystem.getTileSize()) / ln(2.0)
            }

            // Determine the final zoom level
            var finalZoom = requiredZoomX
            if (finalZoom == Double.MIN_VALUE) {
                finalZoom = requiredZoomY
            } else if (requiredZoomY != Double.MIN_VALUE) {
                finalZoom = min(requiredZoomY, finalZoom)
            }
            // With both spans zero, as for a single place, the map's maximum level is used.
            if (finalZoom == Double.MIN_VALUE || finalZoom > maxLevel) {
                finalZoom = maxLevel
            }
            // Clamps into the map's range. The maximum is 16, set in onCreate.
            finalZoom = min(map.maxZoomLevel.toDouble(), max(finalZoom, map.minZoomLevel.toDouble()))
            val centerLatitude = it.centerLatitude
            val centerLongitude = it.centerLongitude
            val centerPoint = GeoPoint(centerLatitude, centerLongitude)
            // Manual zoom to cover current screen and bounding box
            val projection: Projection = Projection(
                finalZoom, Rect(0, 0, map.width, map.height), centerPoint, 0L, 0L,
                map.mapOrientation, map.isHorizontalMapRepetitionEnabled, map.isVerticalMapRepetitionEnabled,
                MapView.getTileSystem(), map.mapCenterOffsetX, map.mapCenterOffsetY
            )

            val pt = Point()
            val longitude = it.centerLongitude

            // Calculate top offset
            val maxLatitude = maxOf(it.latNorth, it.latSouth)
            val topGeoPoint = GeoPoint(maxLatitude, longitude)
            projection.toPixels(topGeoPoint, pt)
            val topOffset = pt.y

            // Calculate bottom offset
            val minLatitude = minOf(it.latNorth, it.latSouth)
            val bottomGeoPoint = GeoPoint(minLatitude, longitude)
            projection.toPixels(bottomGeoPoint, pt)
            val bottomOffset = pt.y

            // Calculate scroll offset
            val scrollY = (map.height - bottomOffset - topOffset) / 2

            // Apply scroll if necessary
            if (scrollY != 0) {
                projection.run {
                    this.run {
                        // Shifts the projection by scrollY, then reads the screen-center position
                        // back into centerPoint as the point to fill, and animateTo uses it.
                        adjustOffsets(fromPixels(0, 0), android.graphics.PointF(0f, scrollY.toFloat()))
                        fromPixels(map.width / 2, map.height / 2, centerPoint)
                    }
                }
            }
            // Null speed makes osmdroid use its default animation duration.
            map.controller.animateTo(centerPoint, finalZoom, null)

        }
    }

    /**
     * Centers on the point, then steps the zoom up by one. Exceptions are swallowed.
     */
    private fun zoomIn(geoPoint: GeoPoint) {
        if (zoomValue < 18) {
            zoomValue += 1
            try {
                mController?.animateTo(geoPoint, null, null)
                mController?.setZoom(zoomValue)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * When the stored flag is true and ClickManager allows it, the flag is cleared and the
     * interstitial flow runs with an intent to NearByPlacesNew. Otherwise the activity finishes.
     * The flag defaults to false when it was never written.
     */
    override fun onBackPressed() {
        InterstitialAds.logAnalyticsForClicks("NearbyPlacesActivity_onBackPressed",this)
        val sharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE)

        if (sharedPreferences.getBoolean("firstTimeNearbyBackPressed", false)) {
            if (ClickManager.shouldAddClick()) {
                sharedPreferences.edit().putBoolean("firstTimeNearbyBackPressed", false).apply()
                val intent = Intent(this, NearByPlacesNew::class.java)
                InterstitialAds.mediationBeforeClick(
                    this,
                    AdsManager.admobInterstitialAd,
                    AdsManager.maxInterstitialGPSNavigation,
                    intent
                )
            } else {
                finish()
            }
        } else {
            finish()
        }
    }


    @SuppressLint("MissingInflatedId", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // osmdroid configuration must be loaded before setContentView inflates the MapView. A
            // failure is only logged.
            Configuration.getInstance()
                .load(applicationContext, PreferenceManager.getDefaultSharedPreferences(applicationContext))
        } catch (e: java.lang.Exception) {
            Log.e("TAG", "onCreate: ", e)
        }
        setContentView(R.layout.activity_nearby_places_map)
        InterstitialAds.logAnalyticsForClicks("NearbyPlacesMapActivity_onCreate",this)
        findViewById<MapView>(R.id.mapView).setMultiTouchControls(true)

        // Must be assigned before gpsNavigationBannerAdsSmall, which dereferences it with !!.
        view=findViewById(R.id.smallAd)
        gpsNavigationBannerAdsSmall()
        destLat = intent.getDoubleExtra("streetViewGPSLat", 0.0)
        destLng = intent.getDoubleExtra("streetViewGPSLng", 0.0)
        // Both extras are required, and !! throws if either is missing.
        category = intent.getStringExtra("parentCategory")!!
        icon = intent.getStringExtra("streetViewGPSIcon")!!
        findViewById<TextView>(R.id.name).text = "$category"

        val destLocation = GeoPoint(destLat, destLng)
        mAdapter = NearbyLocationAdapter(ArrayList(), this)
        findViewById<RecyclerView>(R.id.rv_locations).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_locations).isNestedScrollingEnabled = false
        //Categories
        getNearbyPlacesAndSetCategory(destLat.toString() + "," + destLng, category)
        try {
            mController = findViewById<MapView>(R.id.mapView).controller
            // Caps the zoom at 16, which also limits the fitted zoom in updateMarkersAndZoom.
            findViewById<MapView>(R.id.mapView).maxZoomLevel = 16.0
            mController?.setZoom(zoomValue)
            mController?.setCenter(destLocation)
            zoomIn(destLocation)

        } catch (e: Exception) {
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Position indexes resultArrayList, the same list the adapter shows. The origin is the
     * response's search-circle center, not the device location.
     */
    override fun onItemClick(position: Int) {
        InterstitialAds.logAnalyticsForClicks("NearbyPlacesActivity_onItemClick",this)
        val geocode = resultContext?.geoBounds?.circle?.center
        val data = resultArrayList[position]
        val latLng = data?.geocodes?.main
        if (geocode != null && latLng != null) {
            destLat = latLng.latitude ?: 0.0
            destLng = latLng.longitude ?: 0.0
            originLat = geocode.latitude ?: 0.0
            originLng = geocode.longitude ?: 0.0
            // Zero is treated as missing, so a coordinate of exactly 0 shows "Cannot Find Route!".
            if (!(destLat == 0.0 || destLng == 0.0 || originLat == 0.0 || originLng == 0.0)) {
                val intent =
                    Intent(this@NearbyPlacesMapActivity, NavigationReadyActivityOSM::class.java)
                intent.putExtra("lat", originLat)
                intent.putExtra("lng", originLng)
                intent.putExtra("d_lat", destLat)
                intent.putExtra("d_lng", destLng)
                startActivity(intent)
            } else {
                Toast.makeText(this@NearbyPlacesMapActivity, "Cannot Find Route!", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this@NearbyPlacesMapActivity, "Invalid Location Data!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The map is paused before super.onPause.
     */
    override fun onPause() {
        findViewById<MapView>(R.id.mapView)?.onPause()
        super.onPause()
    }

    /**
     * The map is resumed after super.onResume.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView)?.onResume()
    }
}
