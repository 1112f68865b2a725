/*
 * Shows an osmdroid map centred on the device's GPS fix, lets the user search for a place by
 * typing or speaking, and pins the geocoded result. onCreate wires the buttons and runs the map
 * set-up only when offline; onResume runs it again on every resume while online, and
 * onRequestPermissionsResult repeats its permitted branch once fine location is granted with GPS
 * on. A fix from LocationFetcher goes into latGPS/lngGPS, searches go through GeocodeTask, and
 * addMarkerOnLocation places the pin after removeMarker clears the old one using the
 * latMarker/lngMarke record. The style picked in MapTypeDialog is saved under "set_style" and,
 * while mapTypeChosen is set, applied again after each online resume set-up. The fused-location
 * callbacks take one non-zero fix and reverse-geocode it into AppConstants.myAddress, which the
 * address field shows.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.SpeedoMeterAndTrafic

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.speech.RecognizerIntent
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

import gps.navigation.maps.directions.location.finder.pro.R

import ads.manager.AdsManager
import ads.manager.InterstitialAds

import app.callback.MapNameListener
import app.dialogs.MapTypeDialog
import app.location.AppConstants
import app.location.BingMapConfig
import app.location.GeocodeTask
import app.location.GpsChecker
import app.location.LocationFetcher
import app.location.ReverseGeocodeTask
import app.location.isInternetOn

import org.osmdroid.api.IMapController
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.TilesOverlay
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay
import java.util.Locale

class LiveTrafficNew : AppCompatActivity(),
    MapNameListener, LocationListener, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {
    /**
     * Holds the smallAd view; the banner set-up looks up its container inside it with !!, so the
     * layout must contain R.id.smallAd.
     */
    var view : View? = null
    /**
     * Private preferences named after the package; this screen writes "first" and "set_style" to
     * them.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Assigned by every map set-up branch, and in the no-cached-fix branch only once
     * LocationFetcher answers; zoomIn and the two-argument addMarkerOnLocation read it, so the
     * lateinit access throws before that.
     */
    lateinit var mController: IMapController
    /**
     * Last geocoded search result; it is pinned only when both coordinates are non-zero.
     */
    private var destLatGPS = 0.0
    private var destLngGPS = 0.0
    /**
     * Coordinates of the pin placed last, with 0.0 meaning none; removeMarker acts only while both
     * are non-zero, and it resets them.
     */
    var latMarker = 0.0
    var lngMarke = 0.0
    /**
     * Holds the last position passed to mapTypePostion; the default 3 is never applied by itself,
     * because onResume reapplies it only after mapTypeChosen is set.
     */
    private var stylepostion = 3
    private var MAPBOXSATELLITELABELLEDTwo: org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase? = null
    /**
     * Zoom used when centring on the fix; zoomIn raises it one step at a time up to 18.
     */
    var zoomValue = 16
    var locationManager: LocationManager? = null
    /**
     * Used together with googleApiClient by onConnected and stopLocationUpdates.
     */
    private lateinit var locationRequest: LocationRequest
    /**
     * Latest fix from LocationFetcher. Both stay 0.0 until a fix arrives. Until then the GPS
     * buttons only clear an existing pin, because addMarkerOnLocation removes the old pin first
     * and then skips zero coordinates.
     */
    var latGPS = 0.0
    var lngGPS = 0.0
    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var osmLiveTrafficMapView: org.osmdroid.views.MapView
    private var currentLiveTrafficMarker: Marker? = null
    /**
     * Set by mapName; tells onResume to reapply stylepostion over the default tiles that every
     * set-up restores.
     */
    private var mapTypeChosen = false
    /**
     * Set when this screen starts either permission request; it lives only as long as this
     * activity instance, so a new instance may ask again.
     */
    private var permissionAsked = false
  /**
   * Request code of the onCreate permission request; onRequestPermissionsResult does not check
   * codes, so 511 and 123 are handled alike.
   */
  val GPS_REQUEST_ID_PERMISSIONS = 511
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val ctx = applicationContext
            // Loaded before setContentView so that the MapView inflated from the layout finds
            // osmdroid's configuration; a failure is only logged and creation continues.
            Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx))
        } catch (e: Exception) {
            Log.e("TAG", "onCreate: $e")
        }
        setContentView(R.layout.activity_live_trafic_new)
        view = findViewById<View>(R.id.smallAd)
        InterstitialAds.logAnalyticsForClicks("LiveTrafficNew_onCreate", this)
        sharedPreferences = this.getSharedPreferences(
            this.packageName,
            Context.MODE_PRIVATE
        )
        // Non-null from here on; the map set-up and onRequestPermissionsResult dereference it with
        // !! to test the GPS provider.
        locationManager = this.getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager
        // onResume handles the online set-up, so this covers only the offline case; that path may
        // already ask for permission with code 123 and set permissionAsked.
        if (!isInternetOn(this@LiveTrafficNew)) {
            osmLiveTrafficMapInitialization()
        }
        // Runtime requests exist only from API 23; permissionAsked prevents a second dialog when
        // the offline set-up above has just asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionAsked) {
            gpsToolCheckRequestPermissions()
        }

        // True only when fine location is already granted. Then the "first" flag is cleared and
        // the GPS check runs. Otherwise a request with code 511 (or 123 from the offline set-up
        // above) has just been started, and its answer arrives later in onRequestPermissionsResult.
        if (checkLocationPermission()) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("first", false)
            editor.apply()
            GpsChecker.checkGps(this)
        }
        gpsNavigationBannerAdsSmall()
        findViewById<View>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // Shows the last address a reverse lookup stored; a null address gives an empty field.
        findViewById<EditText>(R.id.locationAddress).setText(AppConstants.myAddress)
        // Both GPS buttons do the same thing: they refresh the field from AppConstants.myAddress,
        // which may have changed since onCreate, and fly to the current fix.
        findViewById<View>(R.id.gps_gray).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("LiveTrafficNew_gps_gray_card_view", this)
            findViewById<EditText>(R.id.locationAddress).setText(AppConstants.myAddress)
            addMarkerOnLocation(latGPS, lngGPS)
        }

        findViewById<CardView>(R.id.gps_orange_card_view).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("LiveTrafficNew_gps_orange_card_view", this)
            findViewById<EditText>(R.id.locationAddress).setText(AppConstants.myAddress)
            addMarkerOnLocation(latGPS, lngGPS)
        }
        findViewById<CardView>(R.id.voice_navigation_card_view).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("LiveTrafficNew_voice_navigation_card_view", this)
            voiceLocationFinder()
        }
        // The dialog reports the pick back through mapName, because this activity is passed as its
        // listener.
        findViewById<CardView>(R.id.map_types_card_view).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("LiveTrafficNew_map_types_card_view", this)
            MapTypeDialog(this, this).show()
        }
        // Any editor action, not only search, starts a lookup, and returning true consumes the
        // action.
        findViewById<EditText>(R.id.locationAddress)
            .setOnEditorActionListener { textView, i, keyEvent ->
                findGpsNavigationPlace()
                return@setOnEditorActionListener true
            }
    }
    /**
     * Asks AdsManager to load an anchored adaptive banner sized to the screen width, using the
     * adContainer inside smallAd and the bannerConstrait layout.
     */
    private fun gpsNavigationBannerAdsSmall() {
        val adContainer = findViewById<ConstraintLayout>(R.id.bannerConstrait)
        val bannerContainer = view!!.findViewById<LinearLayout>(R.id.adContainer)
        val mAdview: AdView = AdView(this)
        val adRequest = AdRequest.Builder().build()
        val adSize = adBannerSizeDynamicallyGps
        mAdview.setAdSize(adSize)
        // Only the two containers, this activity and the size are passed on; AdsManager does the
        // loading.
        AdsManager.loadGPSNavigationBannerForMainMediation(
            bannerContainer,
            adContainer,
            this,
            adSize
        )

    }

    /**
     * Starts free-form speech recognition in the device language with request code 1, and
     * onActivityResult geocodes the first match; without a recognizer activity a toast is shown
     * instead.
     */
    private fun voiceLocationFinder() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak")
        try {
            startActivityForResult(intent, 1)
        } catch (a: ActivityNotFoundException) {
            Toast.makeText(
                this,
                "Speech not recognized",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Checks only fine location, so coarse alone counts as not granted here, unlike in
     * onConnected, which accepts either.
     */
    fun checkLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }
  
    /**
     * Returns true when fine location is already granted; otherwise it starts the 511 request,
     * sets permissionAsked and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    fun gpsToolCheckRequestPermissions(): Boolean {
        val fineLocation = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        val listPermissionsNeeded: MutableList<String> = ArrayList()
        if (fineLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                listPermissionsNeeded.toTypedArray(),
                GPS_REQUEST_ID_PERMISSIONS
            )
            permissionAsked = true
            return false
        }
        return true
    }


    /**
     * MapTypeDialog callback; it marks a style as chosen so that onResume keeps it, then applies
     * it.
     */
    override fun mapName(position: Int) {
        Log.i("setOnClickListener", " : $position")
        mapTypeChosen = true
        mapTypePostion(position)

    }

    /**
     * Saves position under "set_style" and applies it: 1 gives the standard tiles with inverted
     * colours, 2 and any unlisted value the default source, and 3 and 4 Bing aerial without and
     * with labels.
     */
    fun mapTypePostion(position: Int) {
        sharedPreferences.edit().putInt("set_style", position).apply()
        // apply() updates the in-memory preferences at once, so this read returns position.
        stylepostion = sharedPreferences.getInt("set_style", 3)
        Log.i("stylepostion", " : $stylepostion")
        // Every branch first clears the colour filter, so an inversion left by style 1 does not
        // carry over to another style.
        when (position) {
            1 -> {
                val mapView = findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
                if (mapView != null) {
                    (mapView.overlayManager?.tilesOverlay)?.setColorFilter(null)
                }
                findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
                    ?.setTileSource(TileSourceFactory.MAPNIK)
                // The inversion is set after the source change, so style 1 ends up as an inverted
                // rendering of the standard tiles.
                val mapView1 = findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
                if (mapView1 != null) {
                    (mapView1.overlayManager?.tilesOverlay)?.setColorFilter(
                        TilesOverlay.INVERT_COLORS
                    )
                }
            }
            2 -> {
                val mapView = findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
                if (mapView != null) {
                    (mapView.overlayManager?.tilesOverlay)?.setColorFilter(null)
                }

                findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)
            }
            3 -> {
                val mapView = findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
                if (mapView != null) {
                    (mapView.overlayManager?.tilesOverlay)?.setColorFilter(null)
                }
                BingMapConfig.setBingStyle(
                    this,"Aerial",
                    findViewById(R.id.mapViewTrafic)
                )
            }
            4 -> {
                val mapView = findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
                if (mapView != null) {
                    (mapView.overlayManager?.tilesOverlay)?.setColorFilter(null)
                }
                BingMapConfig.setBingStyle(
                    this,"AerialWithLabels",
                    findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
                )
            }
            else -> {
                val mapView = findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
                if (mapView != null) {
                    (mapView.overlayManager?.tilesOverlay)?.setColorFilter(null)
                }
                findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
                    ?.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)
            }
        }

    }

    /**
     * Handles only the speech result, code 1 with RESULT_OK: the first match goes into the address
     * field and, if not empty, is geocoded and pinned the same way as a typed search.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                val matches = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                // A null or empty match list throws here, and the outer catch swallows it, so the
                // field and the map stay as they were.
                val resultText = matches!![0]
                findViewById<EditText>(R.id.locationAddress).setText(resultText)
                // Unlike the typed search, the spoken text is not trimmed before this check.
                if (resultText != "") {
                    val geocodeTask = GeocodeTask(this, resultText, object : GeocodeTask.GeocodeCallback {
                        override fun onFetchingFailed() {
                            Toast.makeText(
                                this@LiveTrafficNew,
                                "Location Not Find",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        override fun onLocationFetched(location: GeoPoint?) {
                            // A null result does nothing; a result with either coordinate exactly
                            // 0.0 shows the not-found toast instead of a pin.
                            if (location != null) {
                                try {
                                    destLatGPS = location.latitude
                                    destLngGPS = location.longitude
                                    if (destLatGPS != 0.0 && destLngGPS != 0.0) {
                                        // Replaces any existing pin and flies there at zoom 18.
                                        addMarkerOnLocation(destLatGPS, destLngGPS)
                                    } else {
                                        Toast.makeText(
                                            this@LiveTrafficNew,
                                            "Location Not Found",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }


                    })
                    geocodeTask.execute()
                }
            } catch (e: Exception) {

            }
        }
    }


    /**
     * Geocodes the trimmed text of the address field and pins the result; whitespace-only input
     * such as "   " trims to empty and starts no lookup.
     */
    private fun findGpsNavigationPlace() {

        val searchText =
            findViewById<EditText>(R.id.locationAddress).text.toString()
                .trim()
        if (searchText != "") {
            val geocodeTask = GeocodeTask(this, searchText, object : GeocodeTask.GeocodeCallback {
                override fun onFetchingFailed() {
                    Toast.makeText(
                        this@LiveTrafficNew,
                        "Location Not Find",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                override fun onLocationFetched(location: GeoPoint?) {
                    if (location != null) {
                        try {
                            destLatGPS = location.latitude
                            destLngGPS = location.longitude
                            if (destLatGPS != 0.0 && destLngGPS != 0.0) {
                                addMarkerOnLocation(destLatGPS, destLngGPS)
                            } else {
                                Toast.makeText(
                                    this@LiveTrafficNew,
                                    "Location Not Found",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        } catch (e: Exception) {
                        }
                    }
                }


            })

            geocodeTask.execute()

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        InterstitialAds.logAnalyticsForClicks("LiveTrafficNew_onBackPressed", this)
    }

    /**
     * Starts fused location updates into onLocationChanged when fine or coarse location is
     * granted; without either it returns quietly, and any exception from the request is swallowed.
     */
    override fun onConnected(bundle: Bundle?) {
        try {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient, locationRequest, this
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Suspension and connection failure are ignored; nothing retries the connection.
     */
    override fun onConnectionSuspended(i: Int) {
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Takes the first fix with both coordinates non-zero: it publishes the fix to AppConstants and
     * starts a reverse lookup whose address AddressFetchCallback stores. It then disconnects the
     * client and removes updates, so only one fix is used. A fix with a 0.0 coordinate is ignored
     * and updates carry on.
     */
    override fun onLocationChanged(location: Location) {
        try {
            if (location.latitude != 0.0 && location.longitude != 0.0) {
                AppConstants.myLat = location.latitude
                AppConstants.myLng = location.longitude
                Log.i("MyLocationbhjbvfh", "latitude : " + AppConstants.myLat)
                Log.i("MyLocationbhjbvfh", "longitude : " + AppConstants.myLng)
                if (location.latitude != 0.0 && location.longitude != 0.0) {
                    findAddressLocation(location.latitude, location.longitude)
                    if (googleApiClient.isConnected) {
                        googleApiClient.disconnect()
                    }
                    stopLocationUpdates()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Marks the current GPS fix without moving the camera, after clearing the recorded marker as
     * the two-argument form does, so a set-up on each resume leaves one pin. Zero in either
     * coordinate adds nothing.
     */
    private fun addMarkerOnLocation() {
        removeMarker()
        if (latGPS != 0.0 && lngGPS != 0.0) {
            try {
                // Recording the pin's coordinates lets the next removeMarker clear it.
                latMarker = latGPS
                lngMarke = lngGPS
                val marker = Marker(findViewById(R.id.mapViewTrafic))
                marker.position = GeoPoint(latGPS, lngGPS)
                marker.title = AppConstants.myAddress
                marker.setAnchor(.5f, 1f)
                val mapView =
                    findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
                mapView?.overlays?.add(marker)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Reads only the first result and does not check the request code. With permission granted and
     * GPS on, it repeats the permitted branch of osmLiveTrafficMapInitialization and also
     * publishes the fix to AppConstants.myLat/myLng. With GPS off or a denial, it does nothing
     * here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (LocationFetcher.locate == null) {

                    // no cached fix yet, ask GPS for the current lat/lng
                    LocationFetcher.getLocation(this) { myLocation ->
                        AppConstants.myLat = myLocation.latitude
                        AppConstants.myLng = myLocation.longitude
                        latGPS = myLocation.latitude
                        lngGPS = myLocation.longitude
                        findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.setMaxZoomLevel(
                            19.0
                        )
                        findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).setBuiltInZoomControls(
                            true
                        )
                        findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).setMultiTouchControls(
                            true
                        )
                        mController =
                            findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).controller
                        currentLiveTrafficMarker =
                            Marker(
                                findViewById<org.osmdroid.views.MapView>(
                                    R.id.mapViewTrafic
                                )
                            )
                        // Centres on the fix at zoomValue (16 unless zoomIn has raised it), then
                        // pins it without moving the camera.
                        val lastLocation = GeoPoint(latGPS, lngGPS)
                        mController =
                            findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).controller
                        mController.setZoom(zoomValue)
                        mController.setCenter(lastLocation)
                        addMarkerOnLocation()
                        (findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.overlayManager?.tilesOverlay)?.setColorFilter(
                            null
                        )

                        // Resets the map to the default tiles, so an earlier map type shows again
                        // only when mapTypePostion runs, as onResume does when mapTypeChosen is
                        // set.
                        findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.setTileSource(
                            TileSourceFactory.DEFAULT_TILE_SOURCE
                        )

                    }
                } else {
                    // A cached fix is used at once, so the map centres without waiting for a new
                    // request.
                    AppConstants.myLat = LocationFetcher.locate.latitude
                    AppConstants.myLng = LocationFetcher.locate.longitude
                    latGPS = LocationFetcher.locate.latitude
                    lngGPS = LocationFetcher.locate.longitude
                    findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.setMaxZoomLevel(
                        19.0
                    )
                    findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).setBuiltInZoomControls(
                        true
                    )
                    findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).setMultiTouchControls(
                        true
                    )
                    mController =
                        findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).controller
                    currentLiveTrafficMarker =
                        Marker(findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic))
                    val lastLocation = GeoPoint(latGPS, lngGPS)
                    mController =
                        findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).controller
                    mController.setZoom(zoomValue)
                    mController.setCenter(lastLocation)
                    addMarkerOnLocation()
                    (findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.overlayManager?.tilesOverlay)?.setColorFilter(
                        null
                    )
                    findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.setTileSource(
                        TileSourceFactory.DEFAULT_TILE_SOURCE
                    )

                }
            }
        }
    }

    /**
     * Runs on every resume while online. The map is therefore set up again after returning from
     * the permission dialog or GPS settings, and the MapView is resumed only in this case. A map
     * type picked on this screen is then applied again over the default tiles the set-up restores.
     */
    override fun onResume() {
        super.onResume()
        if (!isInternetOn(this@LiveTrafficNew)) {
            Toast.makeText(this, "No internet", Toast.LENGTH_SHORT).show()
        } else {
            osmLiveTrafficMapInitialization()
            findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.onResume()
            if (mapTypeChosen) mapTypePostion(stylepostion)
        }
    }

    /**
     * Anchored adaptive banner size for the current orientation, based on the window width in dp.
     * API 30 and later read the current window bounds, and older versions read the default display
     * metrics. For example, 1080 px at density 2.625 gives 411 dp after truncation.
     */
    private val adBannerSizeDynamicallyGps: AdSize
        private get() {
            var width = 0f
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                val windowMetrics = this.windowManager.currentWindowMetrics
                val bounds = windowMetrics.bounds
                width = bounds.width().toFloat()
            } else {
                val outMetrics = DisplayMetrics()
                this.windowManager.defaultDisplay.getMetrics(outMetrics)
                width = outMetrics.widthPixels.toFloat()
            }
            val density = resources.displayMetrics.density
            val adWidth = (width / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }



    /**
     * Asks for fine location with request code 123 and sets permissionAsked; the answer reaches
     * onRequestPermissionsResult in the same way as the 511 request.
     */
    fun requestLocationPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            123
        )
        permissionAsked = true
    }
    /**
     * There are three paths. With permission and GPS on, the map centres on a cached or fresh fix.
     * With permission and GPS off, the map gets a rotation gesture and GpsChecker runs. With no
     * permission, it gets the same set-up and then asks for fine location with code 123, unless
     * this screen has already asked, so a denial is not met by the dialog again. Only the
     * last two assign osmLiveTrafficMapView.
     */
    private fun osmLiveTrafficMapInitialization() {
        if (checkLocationPermission()) {
            if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (LocationFetcher.locate == null) {
                    // no cached fix yet, ask GPS for the current lat/lng
                    LocationFetcher.getLocation(this) { myLocation ->
                        latGPS = myLocation.latitude
                        lngGPS = myLocation.longitude
                        findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.setMaxZoomLevel(
                            19.0
                        )
                        findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).setBuiltInZoomControls(
                            true
                        )
                        findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).setMultiTouchControls(
                            true
                        )
                        mController =
                            findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).controller
                        currentLiveTrafficMarker =
                            Marker(
                                findViewById<org.osmdroid.views.MapView>(
                                    R.id.mapViewTrafic
                                )
                            )
                        val lastLocation = GeoPoint(latGPS, lngGPS)
                        mController =
                            findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).controller
                        mController.setZoom(zoomValue)
                        mController.setCenter(lastLocation)
                        addMarkerOnLocation()
                        (findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.overlayManager?.tilesOverlay)?.setColorFilter(
                            null
                        )
                        findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.setTileSource(
                            TileSourceFactory.DEFAULT_TILE_SOURCE
                        )
                    }
                } else {
                    // As in the fresh-fix branch above, only latGPS/lngGPS change;
                    // AppConstants.myLat/myLng are left as they were, unlike in
                    // onRequestPermissionsResult.
                    latGPS = LocationFetcher.locate.latitude
                    lngGPS = LocationFetcher.locate.longitude
                    findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.setMaxZoomLevel(
                        19.0
                    )
                    findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).setBuiltInZoomControls(
                        true
                    )
                    findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).setMultiTouchControls(
                        true
                    )
                    mController =
                        findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).controller
                    currentLiveTrafficMarker =
                        Marker(
                            findViewById<org.osmdroid.views.MapView>(
                                R.id.mapViewTrafic
                            )
                        )
                    val lastLocation = GeoPoint(latGPS, lngGPS)
                    mController =
                        findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).controller
                    mController.setZoom(zoomValue)
                    mController.setCenter(lastLocation)
                    // Pins the fix; the no-argument form does not move the camera, because
                    // setCenter has already placed it.
                    addMarkerOnLocation()
                    findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.overlayManager?.tilesOverlay?.setColorFilter(
                        null
                    )
                    // Default tiles again; onResume then reapplies a chosen type, because this
                    // branch finishes before onResume continues.
                    findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.setTileSource(
                        TileSourceFactory.DEFAULT_TILE_SOURCE
                    )
                }
            } else {
                // Set-up without a fix: zoom limits, zoom controls and a rotation gesture are
                // applied, but there is no centring and no pin.
                findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.setMaxZoomLevel(
                    19.0
                )
                osmLiveTrafficMapView = findViewById(R.id.mapViewTrafic)
                osmLiveTrafficMapView.setBuiltInZoomControls(true)
                osmLiveTrafficMapView.setMultiTouchControls(true)
                mController = osmLiveTrafficMapView.controller
                val rotationGestureOverlay =
                    RotationGestureOverlay(
                        this,
                        findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
                    )
                rotationGestureOverlay.isEnabled = true
                findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).overlays
                    .add(rotationGestureOverlay)
                currentLiveTrafficMarker =
                    Marker(findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic))
                findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.overlayManager?.tilesOverlay?.setColorFilter(
                    null
                )
                findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.setTileSource(
                    TileSourceFactory.DEFAULT_TILE_SOURCE
                )
                GpsChecker.checkGps(this)
            }
        } else {
            // Same set-up as the GPS-off branch, without GpsChecker, followed by the permission
            // request.
            findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.setMaxZoomLevel(
                19.0
            )
            osmLiveTrafficMapView = findViewById(R.id.mapViewTrafic)
            findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).setBuiltInZoomControls(
                true
            )
            findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).setMultiTouchControls(
                true
            )
            mController =
                findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).controller
            val rotationGestureOverlay =
                RotationGestureOverlay(
                    this,
                    findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
                )
            rotationGestureOverlay.isEnabled = true
            findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic).overlays
                .add(rotationGestureOverlay)
            currentLiveTrafficMarker =
                Marker(findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic))
            findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.overlayManager?.tilesOverlay?.setColorFilter(
                null
            )
            findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.setTileSource(
                TileSourceFactory.DEFAULT_TILE_SOURCE
            )
            if (!permissionAsked) requestLocationPermission()

        }
    }
    /**
     * Clears the recorded pin only when one exists. It resets both record coordinates to 0.0 and
     * removes every Marker overlay from the map, not only the pin placed here. If the map view is
     * missing, the exception is swallowed.
     */
    private fun removeMarker() {
        if (latMarker != 0.0 && lngMarke != 0.0) {
            try {
                latMarker = 0.0
                lngMarke = 0.0
                val marker = Marker(findViewById(R.id.mapViewTrafic))
                marker.position = GeoPoint(latMarker, lngMarke)
                marker.setAnchor(.5f, 1f)
                val mapView =
                    findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
                mapView.overlays.removeAll { it is Marker }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Installs a MapTileProviderBasic with the default source unless the map already uses one;
     * with no map view the type test passes, but the safe-call assignment does nothing.
     */
    private fun setStdTileProvider() {
        val mapView =
            findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
        if (mapView?.tileProvider !is MapTileProviderBasic) {
            val tileProvider = MapTileProviderBasic(
                this,
                TileSourceFactory.DEFAULT_TILE_SOURCE
            )
            findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.tileProvider =
                tileProvider
        }
    }

    /**
     * Reverse-geocodes the point, and AddressFetchCallback stores the address in
     * AppConstants.myAddress. The address field shows it only when a GPS button is pressed or
     * onCreate runs again.
     */
    private fun findAddressLocation(
        lat: Double,
        lng: Double
    ) {
        try {
            val point = GeoPoint(lat, lng)
            ReverseGeocodeTask(
                this,
                point,
                AddressFetchCallback()
            ).execute()
        } catch (e: Exception) {
        }
    }
    /**
     * Removes fused updates for this listener; any exception, including one from an unassigned
     * client, is swallowed.
     */
    private fun stopLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                googleApiClient, this
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Adds another enabled rotation overlay to the map each time it is called.
     */
    fun setRotationGesture() {
        val rotationGestureOverlay = RotationGestureOverlay(
            this,
            findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
        )
        rotationGestureOverlay.isEnabled = true
        findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)?.overlays?.add(
            rotationGestureOverlay
        )
    }
    /**
     * Raises zoomValue by one and animates to the current fix at that zoom, stopping at 18 (16,
     * then 17, then 18, then no change). mController must already have been assigned by a map
     * set-up.
     */
    fun zoomIn() {
        val currentPoint = GeoPoint(latGPS, lngGPS)
        if (zoomValue < 18) {
            zoomValue += 1
            mController.animateTo(currentPoint, null, null)
            mController.setZoom(zoomValue)
        }
    }

    /**
     * Replaces any pin with one at lat/lng, titled with the last known address, and flies there at
     * zoom 18 over 2500 ms without changing zoomValue. Zero in either coordinate only clears the
     * old pin.
     */
    private fun addMarkerOnLocation(
        lat: Double,
        lng: Double
    ) {
        removeMarker()
        if (lat != 0.0 && lng != 0.0) {
            try {
                latMarker = lat
                lngMarke = lng
                val marker = Marker(findViewById(R.id.mapViewTrafic))
                marker.position = GeoPoint(lat, lng)
                marker.title = AppConstants.myAddress
                marker.setAnchor(.5f, 1f)
                // If no set-up has assigned mController yet, the lateinit access throws here and
                // the catch skips adding the marker.
                mController.animateTo(
                    GeoPoint(lat, lng), 18.0, 2500L
                )
                val mapView =
                    findViewById<org.osmdroid.views.MapView>(R.id.mapViewTrafic)
                mapView?.overlays?.add(marker)
            } catch (e: Exception) {
            }
        }
    }
}
