/*
 * Shows a rotatable osmdroid map that starts on a fixed default point and then moves a marker to
 * the device's location once location permission is granted. The location comes from
 * LocationFetcher: its cached fix if there is one, otherwise a fresh request. The coordinates go
 * into latGPS and lngGPS and are reverse-geocoded on the IO dispatcher, then the marker is drawn
 * on the main thread by moveLocationStartFirst. Search results from GPSNavigationGeoNameActivity
 * come back through onActivityResult and use the same marker path. The copy and share buttons read
 * the shared fields address, latGPS and lngGPS. The map style picked in MapTypeDialog comes back
 * through mapName and is saved under "set_style"; onCreate must assign sharedPreferences before
 * anything writes to it.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.EarthMapSatellite

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowMetrics
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.GeoNamingClasses.GPSNavigationGeoNameActivity
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS

import ads.manager.AdsManager
import ads.manager.InterstitialAds.logAnalyticsForClicks
import ads.manager.InterstitialAds.mediationBeforeClick
import app.dialogs.MapTypeDialog
import app.location.gps.LocationUtils
import app.callback.MapNameListener
import app.geocoder.GeoName
import app.location.AppConstants
import app.location.BingMapConfig
import app.location.LocationFetcher
import app.location.ReverseGeocodeTask
import app.location.getAddressFromLatLng
import app.location.isInternetOn
import app.location.requestXPermissions
import app.location.showToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.osmdroid.api.IMapController
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.DefaultOverlayManager
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.TilesOverlay
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay
import java.util.Locale

class EarthMapSatelliteActivity : AppCompatActivity(), MapNameListener, LocationListener,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    val GPS_REQUEST_ID_PERMISSIONS = 511
    private lateinit var locationRequest: LocationRequest
    private var mController: IMapController? = null
    private lateinit var googleApiClient: GoogleApiClient
    /**
     * latMarkerStart and lngMarkeStart are the coordinates of startMarker; when both are 0.0,
     * removeMarkerStart treats the start marker as absent.
     */
    var latMarkerStart: Double = 0.0
    private var lngMarkeStart: Double = 0.0
    /**
     * The marker placed by moveLocationStartFirst; each call takes the previous one off the
     * overlays before adding a new one, so that method leaves at most one such marker.
     */
    var currentMarker: Marker? = null
    private var startMarker: Marker? = null
    var zoomValue = 16
    /**
     * latGPS and lngGPS hold the device fix and stay 0.0 until gotoCurrentLocation gets one;
     * shareLocationNavigation refuses to share while either is 0.0.
     */
    var latGPS = 0.0
    var lngGPS = 0.0
    var addresses: List<Address>? = null
    /**
     * Title for the current-location marker, filled by getAddress before moveLocationStartFirst
     * reads it.
     */
    var cityNamecurrent: String = ""
    var view: View? = null
    val SEARCH_LOCATION_REQUEST_CODE = 12345
    /**
     * Text copied by copyLocationNavigation; it starts as a description of the default point and
     * is replaced by each getAddressFromLatLng result.
     */
    var address = "Kap Shui Mun Bridge in Hong Kong"
    private lateinit var sharedPreferences: SharedPreferences
    var addressInputLayout: ConstraintLayout? = null


    /**
     * Asks for fine location through requestXPermissions. On grant it records "first" as false,
     * then either goes to the current location or shows the enable-GPS dialog when location
     * services are off. On denial nothing happens, so the map stays on the default point.
     */
    private fun askPermissionAndGotoCurrentLocation() {
        requestXPermissions(this, this, arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION)) { isGranted ->
            if (isGranted) {
                sharedPreferences.edit().putBoolean("first", false).apply()
                if (LocationUtils.isLocationEnabled(this)) {
                    gotoCurrentLocation()
                } else {
                    LocationUtils.showEnableGPSDialog(this)
                }
            }
        }
    }


    /**
     * Wires the back arrow and four card buttons; each card logs its own analytics event name
     * before acting.
     */
    private fun clickListeners(activity: EarthMapSatelliteActivity, inputManager: InputMethodManager) {
        activity.findViewById<ImageView>(R.id.back).setOnClickListener { activity.onBackPressed() }
        activity.findViewById<CardView>(R.id.copyLocation_card_view).setOnClickListener {
            logAnalyticsForClicks("EarthMapSatelliteActivity_copyLocation_card_view", activity)
            activity.copyLocationNavigation()


        }
        activity.findViewById<CardView>(R.id.shareLocation_card_view).setOnClickListener {
            logAnalyticsForClicks("EarthMapSatelliteActivity_shareLocation_card_view", activity)
            activity.shareLocationNavigation()


        }
        activity.findViewById<CardView>(R.id.currentLocation).setOnClickListener {
            logAnalyticsForClicks("EarthMapSatelliteActivity_currentLocation", activity)
            activity.askPermissionAndGotoCurrentLocation()


        }
        activity.findViewById<CardView>(R.id.map_types_card_view).setOnClickListener {
            logAnalyticsForClicks("EarthMapSatelliteActivity_map_types_card_view", activity)
            // The activity is passed twice, as context and as the MapNameListener, so the chosen
            // style returns through mapName.
            MapTypeDialog(activity, activity).show()

        }
    }


    /**
     * The empty branch is reachable only if getAddressFromLatLng returned an empty string, because
     * address starts non-empty and every later assignment comes from that call.
     */
    private fun copyLocationNavigation() {
        if (address.isNotEmpty()) {
            val clipboard = this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("Copy", address)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this, "Address Copied", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "Address Not Found", Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Runs a ReverseGeocodeTask and stores its result in the global AppConstants.myAddress, not in
     * the address field. A failed fetch, and any exception thrown while building or starting the
     * task, leaves everything unchanged.
     */
    private fun findAddressLocation(lat: Double, lng: Double) {
        try {
            val geoPoint = GeoPoint(lat, lng)
            ReverseGeocodeTask(this@EarthMapSatelliteActivity, geoPoint, object : ReverseGeocodeTask.ReverseGeocodeCallback {
                override fun onLocationFetched(myAddress: String?) {
                    AppConstants.myAddress = myAddress
                }

                override fun onFetchingFailed() {
                }
            }).execute()
        } catch (e: Exception) {
        }
    }


    /**
     * Computes an anchored adaptive banner size from the window width in dp, using WindowMetrics
     * on Android 11 and later and the default display's metrics before that.
     */
    @SuppressLint("NewApi")
    private fun getAdSizeDynamically(): AdSize {

        val windowMetrics: WindowMetrics
        var widthPixels = 0

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //check for Android 11 and above
            windowMetrics = this.windowManager.currentWindowMetrics //get windowMetrics for Android 11 and above
            widthPixels = windowMetrics.bounds.width() //get width pixels
        } else {
            val display = this.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            widthPixels = outMetrics.widthPixels
        }
        // Pixels are divided by screen density; for example, 1080 px at density 2.75 gives 392.7,
        // which is truncated to 392 dp.
        val widthDp = widthPixels.toFloat() / this.getResources().getDisplayMetrics().density
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, widthDp.toInt())
    }


    /**
     * Stops with a toast when offline. Otherwise it uses LocationFetcher's cached fix, or requests
     * one and continues in the callback. Both branches run the same IO coroutine: store the fix,
     * run getAddress so cityNamecurrent is ready as the title, fetch the copyable address, then
     * switch to Main to place the marker.
     */
    private fun gotoCurrentLocation() {
        if (!isInternetOn(this)) {
            showToast(this, "No Internet Connection")
            return
        }
        if (LocationFetcher.locate == null) {
            LocationFetcher.getLocation(this) { locate ->
                CoroutineScope(Dispatchers.IO).launch {
                    latGPS = locate.latitude
                    lngGPS = locate.longitude
                    getAddress(latGPS, lngGPS)

                    address = getAddressFromLatLng(this@EarthMapSatelliteActivity, latGPS, lngGPS)
                    // Marker and camera changes touch views, so they run on the main dispatcher
                    // after the blocking geocoder calls finish on IO.
                    withContext(Dispatchers.Main){
                        moveLocationStartFirst(latGPS, lngGPS, cityNamecurrent)
                    }

                }
            }

        }
        else {
            CoroutineScope(Dispatchers.IO).launch {
                latGPS = LocationFetcher.locate.latitude
                lngGPS = LocationFetcher.locate.longitude
                getAddress(latGPS, lngGPS)
                address = getAddressFromLatLng(this@EarthMapSatelliteActivity, latGPS, lngGPS)
                withContext(Dispatchers.Main){
                    moveLocationStartFirst(latGPS, lngGPS, cityNamecurrent)
                }
            }
        }

    }


    /**
     * Loads the small banner through AdsManager into adContainer inside smallAd, sized by
     * getAdSizeDynamically; it depends on view having been assigned in onCreate.
     */
    private fun gpsNavigationBannerAdsSmall() {
        val bannerConstrait = findViewById<ConstraintLayout>(R.id.bannerConstrait)
        val adContainerView = view!!.findViewById<LinearLayout>(R.id.adContainer)
        val adView = AdView(this)
        val adSize = getAdSizeDynamically()
        adView.setAdSize(adSize)
        AdsManager.loadGPSNavigationBannerForMainMediation(adContainerView, bannerConstrait, this, adSize)
    }

    /**
     * Callback from MapTypeDialog with the chosen style index.
     */
    override fun mapName(pos: Int) {
        mapTypePosition(pos)
    }




    /**
     * Saves the index before the internet check, so the choice is kept even offline, but the tiles
     * only change when online. Each case first clears the tiles overlay's color filter so an
     * earlier inversion does not carry over. The mapping is: 1 gives MAPNIK inverted, 2 plain
     * MAPNIK, 3 "Aerial", 4 "AerialWithLabels", and any other value (for example 0) plain MAPNIK.
     */
    private fun mapTypePosition(pos: Int) {

        sharedPreferences.edit().putInt("set_style", pos).apply()

        if (isInternetOn(this)) {
            when (pos) {
                1 -> {
                    // If the overlay manager is not a DefaultOverlayManager, as? yields null and
                    // the filter step is skipped without error.
                    findViewById<MapView>(R.id.mapViewEarth)?.overlayManager?.run {
                        (this as? DefaultOverlayManager)?.tilesOverlay?.let {
                            it.setColorFilter(null) // Set the color filter to null to remove un-needed
                        }
                    }
                    findViewById<MapView>(R.id.mapViewEarth)?.setTileSource(TileSourceFactory.MAPNIK)
                    findViewById<MapView>(R.id.mapViewEarth)?.overlayManager?.run {
                        (this as? DefaultOverlayManager)?.tilesOverlay?.let {
                            it.setColorFilter(TilesOverlay.INVERT_COLORS) // Set the color filter to invert to make the web map dark
                        }
                    }
                }

                2 -> {
                    findViewById<MapView>(R.id.mapViewEarth)?.overlayManager?.run {
                        (this as? DefaultOverlayManager)?.tilesOverlay?.let {
                            it.setColorFilter(null) // Set the color filter to null to remove un-needed
                        }
                    }
                    findViewById<MapView>(R.id.mapViewEarth)?.setTileSource(TileSourceFactory.MAPNIK)
                }

                3 -> {
                    findViewById<MapView>(R.id.mapViewEarth)?.overlayManager?.run {
                        (this as? DefaultOverlayManager)?.tilesOverlay?.let {
                            it.setColorFilter(null) // Set the color filter to null to remove un-needed
                        }
                    }
                    // BingMapConfig.setBingStyle switches the map to the named aerial style; case
                    // 4 passes the labelled variant.
                    BingMapConfig.setBingStyle(
                        this, "Aerial", findViewById<MapView>(
                            R.id.mapViewEarth
                        )
                    )
                }

                4 -> {
                    findViewById<MapView>(R.id.mapViewEarth)?.overlayManager?.run {
                        (this as? DefaultOverlayManager)?.tilesOverlay?.let {
                            it.setColorFilter(null) // Set the color filter to null to remove un-needed
                        }
                    }
                    BingMapConfig.setBingStyle(
                        this, "AerialWithLabels", findViewById<MapView>(
                            R.id.mapViewEarth
                        )
                    )
                }
                else -> {
                    findViewById<MapView>(R.id.mapViewEarth)?.overlayManager?.run {
                        (this as? DefaultOverlayManager)?.tilesOverlay?.let {
                            it.setColorFilter(null) // Set the color filter to null to remove un-needed
                        }
                    }
                    findViewById<MapView>(R.id.mapViewEarth)?.setTileSource(TileSourceFactory.MAPNIK)

                }
            }
        } else {
            Toast.makeText(this, "No internet", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Places startMarker, which is separate from currentMarker. It records the marker's
     * coordinates so removeMarkerStart can take it off later, and animates to zoom 18 over 2.5
     * seconds.
     */
    private fun moveLocationStart(
        latitude: Double,
        longitude: Double, title: String
    ) {
        removeMarkerStart()
        // A zero latitude or longitude counts as no position, so a point exactly on the equator
        // (latitude 0.0) is ignored.
        if (latitude != 0.0 && longitude != 0.0) {
            findViewById<MapView>(R.id.mapViewEarth)?.overlays?.remove(currentMarker)

            try {
                latMarkerStart = latitude
                lngMarkeStart = longitude
                startMarker = Marker(findViewById<MapView>(R.id.mapViewEarth))
                startMarker!!.position = GeoPoint(latitude, longitude)
                startMarker?.setTitle(title)
                startMarker?.setAnchor(0.5f, 1.0f)
                findViewById<MapView>(R.id.mapViewEarth)?.overlays?.add(startMarker)
                mController?.animateTo(GeoPoint(latitude, longitude), 18.0, 2500L)
            } catch (ex: Exception) {
            }
        }
    }



    /**
     * Replaces currentMarker at the given point with the given title, sets the map's expected
     * center there, and animates to zoom 18 over 2 seconds. It is public and is also called from
     * the IO coroutines through withContext(Main).
     */
    fun moveLocationStartFirst(
        latitude: Double,
        longitude: Double, title: String
    ) {
        removeMarkerStart()
        if (latitude != 0.0 && longitude != 0.0) {
            findViewById<MapView>(R.id.mapViewEarth)?.overlays?.remove(currentMarker)

            try {

                currentMarker = Marker(findViewById<MapView>(R.id.mapViewEarth))
                currentMarker!!.position = GeoPoint(latitude, longitude)
                currentMarker?.setTitle(title)
                currentMarker?.setAnchor(0.5f, 1.0f)
                findViewById<MapView>(R.id.mapViewEarth)?.overlays?.add(currentMarker)
                findViewById<MapView>(R.id.mapViewEarth)?.setExpectedCenter(
                    GeoPoint(
                        latitude,
                        longitude
                    )
                )
                mController?.animateTo(GeoPoint(latitude, longitude), 18.0, 2000L)
            } catch (ex: Exception) {
            }
        }
    }


    /**
     * The non-zero coordinates act as the flag; they are reset to 0.0 before the removal, so a
     * second call does nothing.
     */
    private fun removeMarkerStart() {
        if (latMarkerStart != 0.0 && lngMarkeStart != 0.0) {
            try {
                latMarkerStart = 0.0
                lngMarkeStart = 0.0
                findViewById<MapView>(R.id.mapViewEarth)?.overlays?.remove(startMarker)
            } catch (ex: Exception) {
            }
        }
    }


    /**
     * The chosen place comes back in onActivityResult under SEARCH_LOCATION_REQUEST_CODE.
     */
    private fun searchLocationGeoNaming() {
        val intent = Intent(this, GPSNavigationGeoNameActivity::class.java)
        startActivityForResult(intent, SEARCH_LOCATION_REQUEST_CODE)
    }

    /**
     * Adds two-finger rotation as an overlay in the same list as the markers.
     */
    private fun setRotationGesture() {
        val rotationGestureOverlay = RotationGestureOverlay(this, findViewById<MapView>(R.id.mapViewEarth))
        rotationGestureOverlay.isEnabled = true
        findViewById<MapView>(R.id.mapViewEarth)?.overlays?.add(rotationGestureOverlay)
    }


    /**
     * Installs a MAPNIK MapTileProviderBasic only when the map's provider is not already that
     * type, leaving an existing one in place.
     */
    private fun setStdTileProvider() {
        if (findViewById<MapView>(R.id.mapViewEarth)?.tileProvider !is MapTileProviderBasic) {
            val tileProvider = MapTileProviderBasic(this, TileSourceFactory.MAPNIK)
            findViewById<MapView>(R.id.mapViewEarth)?.tileProvider = tileProvider
        }
    }


    /**
     * Shares only the device fix, never the default point or a search result, since those do not
     * set latGPS or lngGPS. The text is a map query URL whose saddr parameter holds the raw
     * doubles, e.g. "saddr=22.34,114.05" for latitude 22.34 and longitude 114.05.
     */
    private fun shareLocationNavigation() {
        if (latGPS != 0.0 && lngGPS != 0.0) {
            val address1 = "http://maps.google.com/maps?saddr=$latGPS,$lngGPS"
            val i = Intent("android.intent.action.SEND")
            i.type = "text/plain";
            i.putExtra(Intent.EXTRA_SUBJECT, "Here is my location")

            i.putExtra(Intent.EXTRA_TEXT, address1)
            startActivity(Intent.createChooser(i, "Share via"))
        }
        else{
            Toast.makeText(this, "Location Not Found", Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Unregisters this listener from the fused location API; any exception from the call,
     * including the client not being ready, is swallowed so the caller carries on.
     */
    private fun stopLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
        } catch (e: Exception) {
        }

    }


    /**
     * Does not call super. Navigation is handed to mediationBeforeClick with both interstitial ad
     * objects and an intent for MainActivityGPS, so the default back handling does not run here.
     */
    override fun onBackPressed() {
        logAnalyticsForClicks(
            "EarthMapSatelliteActivity_onBackPressed",
            this
        )
        val intent = Intent(this, MainActivityGPS::class.java)
        mediationBeforeClick(this, AdsManager.admobInterstitialAd, AdsManager.maxInterstitialGPSNavigation, intent)
    }


    /**
     * Requests fused updates, delivered to onLocationChanged, only when fine or coarse location is
     * granted; without either it returns silently.
     */
    override fun onConnected(bundle: Bundle?) {
        try {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            } else {
                LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient,
                    locationRequest,
                    this
                )
            }
        } catch (e: Exception) {
        }

    }


    /**
     * Stores the reported location, looks up its address and stops further updates.
     * @param location
     */
    override fun onLocationChanged(location: Location) {
        // The global coordinates are stored even when zero. Only a non-zero fix triggers the
        // address lookup, the disconnect and the removal of updates, which makes the listener
        // one-shot. It neither moves the marker nor touches latGPS and lngGPS.
        try {
            removeMarkerStart()
            AppConstants.myLat = location.latitude
            AppConstants.myLng = location.longitude
            if (location.latitude != 0.0 && location.longitude != 0.0) {
                findAddressLocation(location.latitude, location.longitude)
                if (googleApiClient.isConnected) {
                    googleApiClient.disconnect()
                }
                stopLocationUpdates()
            }
        } catch (e: Exception) {
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        // The osmdroid configuration is loaded before setContentView, so the MapView reads it when
        // the layout is inflated.
        val configuration = Configuration.getInstance()
        configuration.load(
            applicationContext,
            PreferenceManager.getDefaultSharedPreferences(applicationContext)
        )
        setContentView(R.layout.activity_my_earthmap)
        logAnalyticsForClicks("EarthMapSatelliteActivity_" + "onCreate", this)

         // gps navigation small banner
        view = findViewById(R.id.smallAd)


        // User agent string sent with tile download requests.
        Configuration.getInstance().userAgentValue = "gps.navigation.maps.directions.location.finder.pro"

        findViewById<MapView>(R.id.mapViewEarth).setTileSource(TileSourceFactory.MAPNIK)
        Configuration.getInstance().tileDownloadMaxQueueSize = 100
        Configuration.getInstance().tileDownloadThreads = 50
        findViewById<MapView>(R.id.mapViewEarth)?.setMultiTouchControls(true)
        // Must be assigned before askPermissionAndGotoCurrentLocation below, whose grant callback
        // writes to it.
        sharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)


        addressInputLayout = findViewById(R.id.addresInputLayout)
        addressInputLayout?.let {
            it.setOnClickListener {
                logAnalyticsForClicks("EarthMapSatelliteActivity_" + "const", this)
                searchLocationGeoNaming()
            }
        }


        // Any marker update from gotoCurrentLocation is dispatched to Main and so runs after
        // onCreate returns; the real fix therefore replaces the default marker placed further
        // down.
        askPermissionAndGotoCurrentLocation()


        // The maximum zoom of 19 is above the zoom of 18 that the marker animations target.
        findViewById<MapView>(R.id.mapViewEarth)?.setMaxZoomLevel(19.0)

        logAnalyticsForClicks("live earth map", this)


        // Default point shown before any fix, matching the initial text of address.
        val startPoint = GeoPoint(22.3431748, 114.0540432)

        // The controller must be fetched before the moveLocation calls, which skip animation while
        // mController is null.
        mController = findViewById<MapView>(R.id.mapViewEarth)?.getController()
        mController?.setZoom(19.0)
        mController?.setCenter(startPoint)


        setRotationGesture()
        setStdTileProvider()


        // A second MapView in the layout also gets MAPNIK; the safe call skips it if the layout
        // has none.
        findViewById<MapView>(R.id.mapViewInfo)?.setTileSource(TileSourceFactory.MAPNIK)


        // Until a real fix arrives, the map shows this default point; latGPS and lngGPS stay 0.0,
        // so nothing is shared as the user's location.
        moveLocationStartFirst(
            startPoint.latitude,
            startPoint.longitude,
            "Kap Shui Mun Bridge, Hong Kong"
        )


        val inputManager= getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        clickListeners(this, inputManager)
        // Called last because it needs view, which is assigned from smallAd earlier in onCreate.
        gpsNavigationBannerAdsSmall()

    }


    /**
     *  get  address from latitude and longitude
     */
    fun getAddress(lat: Double, lng: Double) {
        // Runs a blocking Geocoder lookup for at most one result and is called only from the IO
        // coroutines. A null result turns the title into the text "null"; an empty list throws,
        // the exception is printed, and the previous title is kept.
        try {
            val geocoder: Geocoder
            geocoder = Geocoder(this, Locale.getDefault())
            addresses =
                geocoder.getFromLocation(lat, lng, 1) // Here 1 represents the max number of results returned
            cityNamecurrent =
                addresses?.get(0)?.getAddressLine(0).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful search with data is handled; other requests and cancellations leave
        // the map as it is.
        if (requestCode == SEARCH_LOCATION_REQUEST_CODE && resultCode == RESULT_OK && data != null) {   //   Add for GeoNaming
            val geoName = data.getParcelableExtra<GeoName>("GEONAME_CLASS_TO_ACTIVITY_RESULTS")
            if (geoName != null) {
                try {
                    // The search coordinates go into the start-marker fields, but the marker drawn
                    // below is currentMarker, titled with the place name. latGPS and lngGPS are
                    // untouched, so sharing still uses the device fix.
                    latMarkerStart = geoName.lat.toDouble()
                    lngMarkeStart = geoName.lng.toDouble()
                    // Looked up on the IO dispatcher, as in gotoCurrentLocation, whatever the zero
                    // check below decides, so the copied address is refreshed even when the
                    // coordinates are then rejected. A conversion failure is logged and leaves the
                    // map unchanged.
                    CoroutineScope(Dispatchers.IO).launch {
                        address = getAddressFromLatLng(this@EarthMapSatelliteActivity, geoName.lat.toDouble(), geoName.lng.toDouble())
                    }
                    if ((latMarkerStart != 0.0) && (lngMarkeStart != 0.0)) {
                        moveLocationStartFirst(
                            latMarkerStart,
                            lngMarkeStart,
                            geoName.name
                        )
                    }
                } catch (e: Exception) {
                    Log.e("dbhmfsdgjas", "onActivityResult exception: " + e.message)
                }
            }
        }
    }


    /**
     * Suspension and connection failure are ignored, with no retry, so updates simply stop
     * arriving.
     */
    override fun onConnectionSuspended(cause: Int) {}
    override fun onConnectionFailed(connectionResult: ConnectionResult) {}
}
