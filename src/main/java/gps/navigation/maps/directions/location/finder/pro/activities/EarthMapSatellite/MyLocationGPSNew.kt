/*
 * onCreate loads the osmdroid configuration, sets up the MAPNIK map and asks for fine location.
 * Once that is granted and location is on, gotoCurrentLocation takes a fix, looks up its address
 * off the main thread, and then showMyLocation draws the marker. latGPS, lngGPS and address are
 * the state these steps share, and titleAddress later reads it to save the place. Back hands the
 * move to MainActivityGPS to the interstitial helper.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.EarthMapSatellite

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS

import ads.manager.AdsManager
import ads.manager.InterstitialAds.logAnalyticsForClicks
import ads.manager.InterstitialAds.mediationBeforeClick
import ads.manager.getAdBannerSizeDynamicallyGps
import app.callback.TitleAddressListener
import app.database.LocationDatabase
import app.dialogs.SaveLocationDialog
import app.location.AppConstants
import app.location.LocationFetcher
import app.location.getAddressFromLatLng
import app.location.gps.LocationUtils
import app.location.requestXPermissions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * "My Location" screen: shows the device position and its address on the map, and saves them with a
 * title (SaveLocationDialog) into LocationDatabase, then opens the saved list (SaveLocationNew).
 */
class MyLocationGPSNew : AppCompatActivity(), TitleAddressListener {
    var latGPS = 0.0
    var lngGPS = 0.0
    var address = ""
    var currentMarker: Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // osmdroid's configuration is loaded before setContentView, so the MapView inflated from
        // the layout starts with it.
        Configuration.getInstance().load(
            applicationContext,
            PreferenceManager.getDefaultSharedPreferences(applicationContext)
        )
        setContentView(R.layout.activity_my_location_new)
        logAnalyticsForClicks("MyLocationGPSNew_onCreate", this)
        Configuration.getInstance().userAgentValue = packageName

        // Zoom 16 is only the opening view; showMyLocation animates to zoom 18 once a fix arrives.
        findViewById<MapView>(R.id.mylocationmapview).setTileSource(TileSourceFactory.MAPNIK)
        findViewById<MapView>(R.id.mylocationmapview).setMultiTouchControls(true)
        findViewById<MapView>(R.id.mylocationmapview).controller.setZoom(16.0)

        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        findViewById<CardView>(R.id.saveLocation_card_view).setOnClickListener {
            logAnalyticsForClicks("MyLocationGPSNew_saveLocation_card_view", this)
            // Both coordinates start at 0.0 and change only in gotoCurrentLocation, so 0.0 here
            // means no fix has arrived yet.
            if (latGPS != 0.0 && lngGPS != 0.0) {
                SaveLocationDialog(this, this).show()
            } else {
                Toast.makeText(this, "Location Not Found", Toast.LENGTH_LONG).show()
            }
        }

        // Nothing happens on denial: the map keeps its opening view, and the save button keeps
        // reporting Location Not Found.
        requestXPermissions(this, this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)) { isGranted ->
            if (isGranted) {
                // Permission is not enough on its own. With both the GPS and network providers
                // off, the user is sent to settings and no fix is requested now.
                if (LocationUtils.isLocationEnabled(this)) {
                    gotoCurrentLocation()
                } else {
                    LocationUtils.showEnableGPSDialog(this)
                }
            }
        }
        gpsNavigationBannerAdsSmall()
    }

    private fun gotoCurrentLocation() {
        LocationFetcher.getLocation(this) { locate ->
            latGPS = locate.latitude
            lngGPS = locate.longitude
            // The address lookup runs on IO; the map and the text are touched back on Main.
            CoroutineScope(Dispatchers.IO).launch {
                address = getAddressFromLatLng(this@MyLocationGPSNew, latGPS, lngGPS)
                withContext(Dispatchers.Main) {
                    showMyLocation()
                }
            }
        }
    }

    private fun showMyLocation() {
        val mapView = findViewById<MapView>(R.id.mylocationmapview)
        // An empty address falls back to the raw coordinates, for example "51.5, -0.12".
        findViewById<TextView>(R.id.address_my).text = address.ifEmpty { "$latGPS, $lngGPS" }
        // Removing the previous marker first keeps a single marker on the map each time a fix is
        // shown.
        mapView.overlays.remove(currentMarker)
        currentMarker = Marker(mapView)
        currentMarker!!.position = GeoPoint(latGPS, lngGPS)
        currentMarker?.setTitle(address)
        // Anchor (0.5, 1.0) places the bottom middle of the pin on the point.
        currentMarker?.setAnchor(0.5f, 1.0f)
        mapView.overlays.add(currentMarker)
        // Moves over 2000 ms to zoom 18, centred on the fix.
        mapView.controller.animateTo(GeoPoint(latGPS, lngGPS), 18.0, 2000L)
    }

    /**
     * Callback from SaveLocationDialog with the trimmed, non-empty title.
     */
    override fun titleAddress(address: String) {
        // Here the parameter named address is the title from the dialog, so this.address is needed
        // to reach the looked-up address field. The coordinates are stored as their Double text,
        // so 51.5 becomes "51.5".
        val saved = LocationDatabase(this).insertData(latGPS.toString(), lngGPS.toString(), this.address, address)
        if (saved) {
            Toast.makeText(this, "Location Saved", Toast.LENGTH_SHORT).show()
            // Any value but 1 makes SaveLocationNew come back here.
            AppConstants.activityFromPostion = 2
            startActivity(Intent(this, SaveLocationNew::class.java))
        } else {
            Toast.makeText(this, "Error", Toast.LENGTH_LONG).show()
        }
    }

    private fun gpsNavigationBannerAdsSmall() {
        val adContainerView = findViewById<LinearLayout>(R.id.adContainer)
        AdsManager.loadGPSNavigationBannerForMainMediation(
            adContainerView, findViewById<ConstraintLayout>(R.id.bannerConstrait), this, getAdBannerSizeDynamicallyGps()
        )
    }

    /**
     * super.onBackPressed is not called. Leaving is left to mediationBeforeClick, which receives
     * the intent for MainActivityGPS along with both interstitial objects.
     */
    override fun onBackPressed() {
        logAnalyticsForClicks("MyLocationGPSNew_onBackPressed", this)
        mediationBeforeClick(this, AdsManager.admobInterstitialAd, AdsManager.maxInterstitialGPSNavigation, Intent(this, MainActivityGPS::class.java))
    }
}
