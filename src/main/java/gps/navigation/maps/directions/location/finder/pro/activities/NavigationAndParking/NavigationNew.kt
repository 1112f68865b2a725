/*
 * Shows an osmdroid map centred on the device's fix and lets the user pick a destination by a
 * search screen, speech or typed text, then passes both coordinate pairs to
 * NavigationReadyActivityOSM. onCreate wires the views and asks for fine-location permission; that
 * result, and each onResume with internet, goes through osmNavigationMapInitialization to set up
 * the map. The current fix lives in latGPS and lngGPS, the destination in destLat and destLng,
 * with 0.0 meaning unset. The navigate button geocodes the destination text with GeocodeTask,
 * whose DestinationFetchCallback writes the destination and calls directionMethod.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.speech.RecognizerIntent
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
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import gps.navigation.maps.directions.location.finder.pro.GeoNamingClasses.GPSNavigationGeoNameActivity
import gps.navigation.maps.directions.location.finder.pro.R
import app.core.ViewIds

import ads.manager.AdsManager
import ads.manager.InterstitialAds
import app.geocoder.GeoName
import app.location.gps.LocationUtils
import app.location.GeocodeTask
import app.location.LocationFetcher
import app.location.isInternetOn
import app.location.requestXPermissions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.osmdroid.api.IMapController
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

import java.io.IOException
import java.util.Locale

class NavigationNew : AppCompatActivity() {
    private lateinit var osmLivenavigatioMapView: MapView

    /**
     * Request code that onActivityResult matches to recognise a GeoName search result; speech
     * input uses the literal 1 instead.
     */
    val SEARCH_LOCATION_REQUEST_CODE_NAVIGATION = 98765
    lateinit var mController: IMapController
    var addresses: List<Address>? = null
    var locationManager: LocationManager? = null
    var currentnavigationMarker: Marker? = null
    var currentMarker: Marker? = null
    /**
     * Current fix, written on a background coroutine in onLocationPermissionGranted;
     * moveLocationStartFirst and DestinationFetchCallback treat 0.0 as no fix yet.
     */
    var latGPS = 0.toDouble()
    var lngGPS = 0.toDouble()
    /**
     * Destination, written from a search result in onActivityResult or by DestinationFetchCallback
     * after geocoding the typed text.
     */
    var destLat = 0.toDouble()
    var destLng = 0.toDouble()

    /**
     * Address line of the current fix, used as the marker title; stays empty until getAddress
     * finds a match.
     */
    var cityNamecurrent: String = ""
    /**
     * Root of the small ad layout, found in onCreate; gpsNavigationBannerAdsSmall dereferences it
     * with !!, so it has to be assigned before that call.
     */
    var view: View? = null
    /**
     * Limits the enable-GPS dialog to one showing per activity instance, although onResume re-runs
     * the map setup each time.
     */
    private var wentToSetting: Boolean = false
    /**
     * Zoom applied when the map is centred on the fix.
     */
    var zoomValue: Int = 16

    /**
     * Puts start and destination under the extras "lat", "lng", "d_lat" and "d_lng"; no zero check
     * happens here, so callers filter unset values first.
     */
    fun directionMethod(lat: Double, lng: Double, destLat: Double, destLng: Double) {
        val intent = Intent(this, NavigationReadyActivityOSM::class.java)
        intent.putExtra("lat", lat)
        intent.putExtra("lng", lng)
        intent.putExtra("d_lat", destLat)
        intent.putExtra("d_lng", destLng)
        startActivity(intent)
    }

    /**
     * Returns an anchored adaptive banner size for the full screen width in dp. On API 30 and up
     * the width comes from the window bounds, otherwise from the display metrics; both branches
     * use the same SDK check, so windowMetrics is non-null where it is dereferenced. Example: 1080
     * px at density 2.75 gives 392.7, truncated to 392 dp.
     */
    private fun getAdBannerSizeDynamicallyGps(): AdSize {
        val screenWidthPixels: Int
        val windowMetrics = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics
        } else null
        screenWidthPixels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowMetrics!!.bounds.width()
        } else {
            val outMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(outMetrics)
            outMetrics.widthPixels
        }
        val screenWidthDp = (screenWidthPixels / resources.displayMetrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            this,
            screenWidthDp
        )
    }

    /**
     * Keeps only the first address line of the first match. With no match, it becomes an empty
     * string. On IOException, cityNamecurrent keeps its previous value.
     */
    fun getAddress(location: Location) {
        try {
            // getFromLocation blocks on a lookup; both callers run getAddress on
            // Dispatchers.Default, off the main thread. The addresses field is overwritten on each
            // call.
            val geoCoder = Geocoder(this, Locale.getDefault())
            addresses = geoCoder.getFromLocation(location.latitude, location.longitude, 1)
            cityNamecurrent = addresses?.firstOrNull()?.getAddressLine(0) ?: ""
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Needs view from onCreate; the adaptive size is computed here and passed to AdsManager with
     * the ad container and the constraint layout.
     */
    private fun gpsNavigationBannerAdsSmall() {
        val bannerConstraint = findViewById<ConstraintLayout>(R.id.bannerConstrait)
        val bannerAdContainer = view!!.findViewById(R.id.adContainer) as LinearLayout
        val bannerView = AdView(this)
        val adSize: AdSize = getAdBannerSizeDynamicallyGps()
        bannerView.setAdSize(adSize)
        AdsManager.loadGPSNavigationBannerForMainMediation(
            bannerAdContainer, bannerConstraint, this, adSize)
    }

    /**
     * Checks fine location only; onResume uses the result to choose the map setup path.
     */
    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
    }

    /**
     * Adds a marker for the current fix, anchored at bottom centre so the pin tip sits on the
     * point. Nothing happens while either coordinate is 0.0, and exceptions are swallowed, leaving
     * the map unchanged. Each call adds a new overlay without removing earlier ones.
     */
    fun moveLocationStartFirst() {
        if (latGPS != 0.0 && lngGPS != 0.0) {
            try {
                val currentmarker = Marker(findViewById(ViewIds.mapViewnavigation))
                currentmarker.position = GeoPoint(latGPS, lngGPS, 0.0)
                currentmarker.title = cityNamecurrent
                currentmarker.setAnchor(0.5f, 1f)
                val existingMapView = findViewById<MapView>(ViewIds.mapViewnavigation)
                existingMapView?.overlays?.add(currentmarker)
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Sets controls, a zoom limit of 19 and MAPNIK tiles, but no centre, zoom or marker, so the
     * current position is not shown.
     */
    private fun onLocationPermissionDenied() {
        findViewById<MapView>(ViewIds.mapViewnavigation)?.setMaxZoomLevel(19.0)
        osmLivenavigatioMapView = findViewById(ViewIds.mapViewnavigation)
        osmLivenavigatioMapView.setBuiltInZoomControls(true)
        osmLivenavigatioMapView.setMultiTouchControls(true)
        mController = osmLivenavigatioMapView.controller

        currentnavigationMarker = Marker(findViewById(ViewIds.mapViewnavigation))
        findViewById<MapView>(ViewIds.mapViewnavigation)
            ?.overlayManager?.tilesOverlay?.setLoadingDrawable(null)
        findViewById<MapView>(ViewIds.mapViewnavigation)
            ?.setTileSource(TileSourceFactory.MAPNIK)
    }

    /**
     * Three paths: GPS provider on with no cached fix in LocationFetcher.locate asks
     * LocationFetcher for one; a cached fix is reused directly; GPS off or no LocationManager
     * gives an uncentred map plus the enable-GPS dialog. The first two reverse-geocode and store
     * coordinates on Dispatchers.Default, then switch to Main for all view work, since views are
     * touched on the UI thread.
     */
    private fun onLocationPermissionGranted() {
        if (locationManager!=null && locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            if(LocationFetcher.locate == null) {
                LocationFetcher.getLocation(this) { it ->
                    CoroutineScope(Dispatchers.Default).launch {
                        getAddress(it)
                        latGPS = it.latitude
                        lngGPS = it.longitude
                        withContext(Dispatchers.Main) {
                            findViewById<MapView>(ViewIds.mapViewnavigation)?.setMaxZoomLevel(19.0)
                            findViewById<MapView>(ViewIds.mapViewnavigation).setBuiltInZoomControls(true)
                            findViewById<MapView>(ViewIds.mapViewnavigation).setMultiTouchControls(true)
                            mController = findViewById<MapView>(ViewIds.mapViewnavigation).controller
                            currentnavigationMarker = Marker(findViewById(ViewIds.mapViewnavigation))
                            val pointnavigation = GeoPoint(latGPS, lngGPS)
                            mController = findViewById<MapView>(ViewIds.mapViewnavigation).controller
                            // Zoom is set before centring, so the fix appears at zoomValue (16
                            // unless changed).
                            mController.setZoom(zoomValue)
                            mController.setCenter(pointnavigation)
                            findViewById<MapView>(ViewIds.mapViewnavigation)
                                ?.overlayManager?.tilesOverlay?.setLoadingDrawable(null)
                            findViewById<MapView>(ViewIds.mapViewnavigation)
                                ?.setTileSource(TileSourceFactory.MAPNIK)
                            // Runs after the coordinates are stored, so its 0.0 check passes for
                            // any fix with both coordinates nonzero.
                            moveLocationStartFirst()
                        }
                    }
                }
            }else{
                // Same setup as above but uses the cached fix without waiting for LocationFetcher.
                CoroutineScope(Dispatchers.Default).launch {
                    getAddress(LocationFetcher.locate)
                    latGPS = LocationFetcher.locate.latitude
                    lngGPS = LocationFetcher.locate.longitude

                    withContext(Dispatchers.Main) {
                        findViewById<MapView>(ViewIds.mapViewnavigation)?.setMaxZoomLevel(19.0)
                        findViewById<MapView>(ViewIds.mapViewnavigation).setBuiltInZoomControls(true)
                        findViewById<MapView>(ViewIds.mapViewnavigation).setMultiTouchControls(true)
                        mController = findViewById<MapView>(ViewIds.mapViewnavigation).controller
                        currentnavigationMarker = Marker(findViewById(ViewIds.mapViewnavigation))
                        val pointnavigation = GeoPoint(latGPS, lngGPS)
                        mController = findViewById<MapView>(ViewIds.mapViewnavigation).controller
                        mController.setZoom(zoomValue)
                        mController.setCenter(pointnavigation)
                        findViewById<MapView>(ViewIds.mapViewnavigation)
                            ?.overlayManager?.tilesOverlay?.setLoadingDrawable(null)
                        findViewById<MapView>(ViewIds.mapViewnavigation)
                            ?.setTileSource(TileSourceFactory.MAPNIK)
                        moveLocationStartFirst()
                    }
                }
            }
        } else{
            findViewById<MapView>(ViewIds.mapViewnavigation)?.setMaxZoomLevel(19.0)
            osmLivenavigatioMapView = findViewById(ViewIds.mapViewnavigation)
            osmLivenavigatioMapView.setBuiltInZoomControls(true)
            osmLivenavigatioMapView.setMultiTouchControls(true)
            mController = osmLivenavigatioMapView.controller

            currentnavigationMarker = Marker(findViewById(ViewIds.mapViewnavigation))
            findViewById<MapView>(ViewIds.mapViewnavigation)
                ?.overlayManager?.tilesOverlay?.setLoadingDrawable(null)
            findViewById<MapView>(ViewIds.mapViewnavigation)
                ?.setTileSource(TileSourceFactory.MAPNIK)
            // onResume can reach this branch again after the user returns from the dialog; the
            // flag stops it from reopening.
            if (!wentToSetting) {
                wentToSetting = true
                LocationUtils.showEnableGPSDialog(this)
            }

        }
    }

    /**
     * Shared entry point for the permission callback in onCreate and for onResume, so setup can
     * run several times per instance.
     */
    private fun osmNavigationMapInitialization(isPermissionGranted: Boolean) {

        if (isPermissionGranted) {
            onLocationPermissionGranted()
        } else {
            onLocationPermissionDenied()
        }
    }

    /**
     * The chosen place comes back in onActivityResult as a GeoName parcelable under
     * "GEONAME_CLASS_TO_ACTIVITY_RESULTS".
     */
    private fun searchLocationGeoNaming() {
        startActivityForResult(
            Intent(this, GPSNavigationGeoNameActivity::class.java),
            SEARCH_LOCATION_REQUEST_CODE_NAVIGATION
        )
    }
    /**
     * Asks for free-form recognition in the device's default language tag with request code 1; if
     * no activity handles the intent, a toast is shown instead.
     */
    private fun voiceLocationFinder() {
        val speechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE,
            Locale.getDefault().toLanguageTag()
        )
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak")
        try {
            //it will open user interface, where it will ask user to speak
            startActivityForResult(speechRecognizerIntent, 1)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "Speech not recognized", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Speech results put the top recognition string into the destination field; search results
     * store the GeoName's coordinates and show its name. Other request codes and non-OK results
     * change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1){
            if (resultCode == RESULT_OK){
                //getting result after speaking
                try {
                    // Takes the first entry of EXTRA_RESULTS; missing data or an empty list throws
                    // and is swallowed below, leaving the field unchanged.
                    val result = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!![0]
                    findViewById<TextView>(ViewIds.txtView_destinaton).setText(result)
                }catch (ex:Exception){

                }

            }

        }
        else if (requestCode == SEARCH_LOCATION_REQUEST_CODE_NAVIGATION) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    val mCurrentLocation =
                        data.getParcelableExtra<GeoName>("GEONAME_CLASS_TO_ACTIVITY_RESULTS")
                    if (mCurrentLocation != null) {
                        try {
                                // If a conversion throws, the catch only logs it: destLat may
                                // already hold the new value while destLng and the text keep their
                                // old ones.
                                destLat = mCurrentLocation.lat.toDouble()

                                destLng = mCurrentLocation.lng.toDouble()
                            findViewById<TextView>(ViewIds.txtView_destinaton)!!.text =
                                mCurrentLocation.name

                        } catch (ex: Exception) {
                            Log.d("dbhmfsdgjas", "onActivityResult exception: ${ex.message}")
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onBackPressed() {
        // Calls super first and logs the analytics event afterwards.
        super.onBackPressed()
            InterstitialAds.logAnalyticsForClicks("NavigationNew_onBackPressed",this@NavigationNew)

    }
    /**
     * Loads osmdroid's configuration from the default shared preferences before setContentView
     * inflates the MapView; on failure it logs and still sets the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val ctx = applicationContext
            Configuration.getInstance()
                .load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx))
        }catch (e: Exception) {
            Log.d("TAG","onCreate: ${e.message}")
        }
        setContentView(R.layout.activity_navigation_new)
        InterstitialAds.logAnalyticsForClicks("NavigationNew_onCreate",this@NavigationNew)

        // Has to run before gpsNavigationBannerAdsSmall, which reads view.
        view = findViewById(R.id.smallAd)
        InterstitialAds.logAnalyticsForClicks("navigation", this)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        this.gpsNavigationBannerAdsSmall()
        // The callback receives the grant result as a Boolean and routes it into map setup.
        requestXPermissions(this, this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)){
            osmNavigationMapInitialization(it)
        }
        findViewById<ImageView>(ViewIds.back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(ViewIds.txtView_destinaton)?.setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("NavigationNew_txtView_destinaton", this@NavigationNew)

            searchLocationGeoNaming()
        }

        findViewById<ImageView>(ViewIds.voice_navigation_icon).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("NavigationNew_voice_navigation_icon", this@NavigationNew)

            voiceLocationFinder()
        }
        findViewById<TextView>(ViewIds.navigation_btn).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("NavigationNew_navigation_btn", this@NavigationNew)

            // Shown before geocoding; DestinationFetchCallback or the empty-text branch hides it
            // again.
            findViewById<ProgressBar>(ViewIds.progressBar).isVisible = true
            // The text is geocoded again even when a search result already set destLat and
            // destLng; DestinationFetchCallback then overwrites them.
            val destinationAddress = findViewById<TextView>(ViewIds.txtView_destinaton).text.toString()
            // Only an exactly empty string is rejected; whitespace-only text goes to GeocodeTask.
            if (destinationAddress != "") GeocodeTask(
                this,
                destinationAddress,
                DestinationFetchCallback(this)
            ).execute()
            else {
                findViewById<ProgressBar>(ViewIds.progressBar).isVisible = false
                Toast.makeText(this, "Destination Missing", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        // Forwards the pause to the MapView before super.onPause.
        findViewById<MapView>(ViewIds.mapViewnavigation)?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Without internet only a toast appears and map setup is skipped for this resume; with
        // internet setup re-runs with the current permission state.
        if (!isInternetOn(this))
            Toast.makeText(this, "No internet", Toast.LENGTH_SHORT).show()
        else {
            this.osmNavigationMapInitialization(hasLocationPermission())
        }
    }
}
