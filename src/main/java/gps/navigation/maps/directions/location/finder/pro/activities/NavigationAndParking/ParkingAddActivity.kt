/*
 * Shows an osmdroid map centred on the device's position, puts a marker there, and lets the user
 * save the map centre as a parking record. In onCreate, when online, the location is taken from
 * LocationFetcher.locate if it is set, or else from a LocationFetcher.getLocation callback. That
 * location is reverse-geocoded into the shared cityNamecurrent, the map is configured, and
 * moveLocationStart places the marker. The map-type dialog calls back into mapName, which calls
 * mapTypePostion, and the save dialog calls back into saveParking. latGPS and lngGPS are shared
 * state: they are first set from the fix, and a click on the save card overwrites them with the
 * map centre before the save dialog opens.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking

import android.content.SharedPreferences
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import gps.navigation.maps.directions.location.finder.pro.R

import app.core.ViewIds
import ads.manager.AdsManager
import ads.manager.InterstitialAds
import app.callback.MapNameListener
import app.callback.ParkingSaveListener
import app.database.ParkingDatabase
import app.dialogs.MapTypeDialog
import app.dialogs.SaveParkingDialog
import app.location.AppConstants
import app.location.BingMapConfig
import app.location.LocationFetcher
import app.location.NetworkUtils

import java.io.IOException
import java.util.Locale

import org.osmdroid.api.IMapController
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.TilesOverlay

import org.osmdroid.views.MapView

/**
 * Implements both listener interfaces, and MapTypeDialog and SaveParkingDialog are built with this
 * activity, so their choices come back through mapName and saveParking.
 */
class ParkingAddActivity : AppCompatActivity(), MapNameListener, ParkingSaveListener {
    companion object {
        /**
         * Shared across instances and overwritten by every getAddress call. When the geocoder
         * finds no address it holds an empty string.
         */
        var cityNamecurrent: String = ""
    }

    private lateinit var sharedPreferences : SharedPreferences
    private var mController: IMapController? = null
    /**
     * Stays null if the constructor in onCreate throws, and saveParking dereferences it with !!.
     */
    private var myDb: ParkingDatabase? = null
    var addresses: List<Address>? = null
    /**
     * Start from AppConstants values, are replaced by the fix in onCreate, and are replaced by the
     * map centre when the save card is clicked. A value of exactly 0.0 counts as "no location" in
     * moveLocationStart, the save click handler and saveParking.
     */
    var latGPS: Double = AppConstants.myLat
    var lngGPS: Double = AppConstants.myLng
    var currentMarker: Marker? = null
    /**
     * Used only for the first setZoom; moveLocationStart animates to zoom 18.0 whatever this
     * holds.
     */
    var zoomValue: Int = 16
    /**
     * Holds the R.id.smallAd view and must be set before gpsNavigationBannerAdsSmall runs, because
     * that method dereferences it with !!.
     */
    var view: View? = null
    private var stylepostion : Int = 3

    /**
     * Turns the window width into dp for an adaptive banner. For example, 1080 px at density 2.75
     * gives 392 dp after truncation. On API 30 and up the width comes from the window bounds, and
     * on older versions from the default display metrics.
     */
    private fun getAdBannerSizeDynamicallyGps(): AdSize {
        var adWidthPixels = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            adWidthPixels = bounds.width()
        } else {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            adWidthPixels = displayMetrics.widthPixels
        }
        val density = resources.displayMetrics.density
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }


    /**
     * Asks for at most one result. On IOException the previous addresses and cityNamecurrent are
     * left as they were, and only IOException is caught.
     */
    private fun getAddress(latt: Double, longi: Double) {
        try {
            val geocoder = Geocoder(this, Locale.getDefault())
            addresses = geocoder.getFromLocation(latt, longi, 1)
            cityNamecurrent =
                addresses?.firstOrNull()?.getAddressLine(0) ?: ""
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The ad container is looked up inside the smallAd view, while bannerLayout comes from the
     * activity layout. The computed size is passed on to AdsManager.
     */
    private fun gpsNavigationBannerAdsSmall() {
        val bannerLayout = findViewById<ConstraintLayout>(R.id.bannerConstrait)
        val container = view!!.findViewById<LinearLayout>(R.id.adContainer)
        val adView = AdView(this)
        val adSize = getAdBannerSizeDynamicallyGps()
        adView.setAdSize(adSize)
        AdsManager.loadGPSNavigationBannerForMainMediation(container, bannerLayout, this, adSize)
    }


    /**
     * Saves the chosen position under "set_style" and switches tiles. Every branch first clears
     * the tiles overlay's colour filter, and only position 1 sets it again. Positions other than 1 to 4
     * fall back to the same source as 2.
     */
    private fun mapTypePostion(pos: Int) {
        sharedPreferences =
            this.getSharedPreferences(packageName, AppCompatActivity.MODE_PRIVATE)
        sharedPreferences.edit().putInt("set_style", pos).apply()
        // Reads back the value just written, so stylepostion ends up equal to pos, because apply
        // updates the in-memory preferences at once.
        stylepostion = sharedPreferences.getInt("set_style", 3) //default
        Log.i("stylepostion", " : $stylepostion")
        when (pos) {
            1 -> {
                findViewById<MapView>(ViewIds.mapViewPrkAdd)?.overlayManager?.tilesOverlay?.setColorFilter(null)
                findViewById<MapView>(ViewIds.mapViewPrkAdd)?.setTileSource(TileSourceFactory.MAPNIK)
                // Applies the filter after the source is set, so MAPNIK tiles draw with inverted
                // colours.
                findViewById<MapView>(ViewIds.mapViewPrkAdd)?.overlayManager?.tilesOverlay?.setColorFilter(TilesOverlay.INVERT_COLORS)
            }

            2 -> {
                findViewById<MapView>(ViewIds.mapViewPrkAdd)?.overlayManager?.tilesOverlay?.setColorFilter(null)
                findViewById<MapView>(ViewIds.mapViewPrkAdd)?.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)
            }
            3 -> {
                findViewById<MapView>(ViewIds.mapViewPrkAdd)?.overlayManager?.tilesOverlay?.setColorFilter(null)
                // The style is chosen by the string passed to BingMapConfig, and this activity
                // does not set a tile source here.
                BingMapConfig.setBingStyle(this, "Aerial", findViewById(ViewIds.mapViewPrkAdd))
            }
            4 -> {
                findViewById<MapView>(ViewIds.mapViewPrkAdd)?.overlayManager?.tilesOverlay?.setColorFilter(null)
                BingMapConfig.setBingStyle(this, "AerialWithLabels", findViewById(ViewIds.mapViewPrkAdd))
            }
            else -> {
                findViewById<MapView>(ViewIds.mapViewPrkAdd)?.overlayManager?.tilesOverlay?.setColorFilter(null)
                findViewById<MapView>(ViewIds.mapViewPrkAdd)?.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)
            }
        }
    }


    /**
     * Does nothing if either coordinate is exactly 0.0. The old marker is removed before a new one
     * is made, so at most one marker from this method stays on the map; remove with a null
     * currentMarker removes nothing. Any exception is swallowed, which can leave the old marker
     * removed with no new one added. setExpectedCenter moves the centre straight away, and
     * animateTo then zooms to 18.0 over 2000 ms.
     */
    private fun moveLocationStart(latt: Double, long: Double, cityName:String) {

        if (latt != 0.0 && long != 0.0) {
            findViewById<MapView>(ViewIds.mapViewPrkAdd)?.overlays?.remove(currentMarker)
            try {
                currentMarker = Marker(findViewById<MapView?>(ViewIds.mapViewPrkAdd))
                val startPoint = GeoPoint(latt, long, 0.0)
                currentMarker!!.position =startPoint
                currentMarker!!.title = cityName
                currentMarker!!.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                findViewById<MapView>(ViewIds.mapViewPrkAdd)?.overlays?.add(currentMarker)
                findViewById<MapView>(ViewIds.mapViewPrkAdd)?.setExpectedCenter(GeoPoint(latt, long))
                mController?.animateTo(GeoPoint(latt, long), 18.0, 2000L)
            } catch (_: Exception) {
            }
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, so the event is logged while the activity is already finishing.
        InterstitialAds.logAnalyticsForClicks("ParkingAddActivity_onBackPressed",this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContentView so the MapView inflated from the layout starts with a user
        // agent. Both location branches later overwrite it.
        Configuration.getInstance().userAgentValue = "MyOwnUserAgent/1.0"
        setContentView(R.layout.activity_parking_add)
        InterstitialAds.logAnalyticsForClicks("ParkingAddActivity_onCreate", this)

        view = findViewById(R.id.smallAd)
        // When offline, no location is fetched, the map is not configured and mController stays
        // null. The click handlers below are still registered.
        if(!NetworkUtils.isInternetOn(this)){
            Toast.makeText(this,"No internet",Toast.LENGTH_SHORT).show()
        }else{
            // Both branches run the same setup. The cached fix is used synchronously, while a
            // fresh fix is handled in the callback. getAddress runs before moveLocationStart so
            // that the marker title reads the new cityNamecurrent.
            if (LocationFetcher.locate == null) {
                LocationFetcher.getLocation(this) { location ->
                    getAddress(location.latitude, location.longitude)
                    latGPS = location.latitude
                    lngGPS = location.longitude
                    findViewById<MapView>(ViewIds.mapViewPrkAdd)?.setMaxZoomLevel(
                        19.0)
                    Configuration.getInstance().userAgentValue = "gps.navigation.maps.directions.location.finder.pro"
                    findViewById<MapView>(ViewIds.mapViewPrkAdd).setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)
                    // osmdroid keeps up to 100 tiles in its memory cache and uses 50 ms for short
                    // animations.
                    Configuration.getInstance().cacheMapTileCount = 100
                    Configuration.getInstance().animationSpeedShort = 50
                    findViewById<MapView>(ViewIds.mapViewPrkAdd)?.setMultiTouchControls(true)
                    val startPoint = GeoPoint(latGPS, lngGPS)
                    mController = findViewById<MapView>(ViewIds.mapViewPrkAdd)?.controller
                    mController?.setZoom(zoomValue)
                    mController?.setCenter(startPoint)
                    findViewById<MapView>(ViewIds.mapViewPrkAdd)?.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)

                    moveLocationStart(latGPS, lngGPS, cityNamecurrent)
                }
            } else {
                getAddress(LocationFetcher.locate!!.latitude, LocationFetcher.locate!!.longitude)
                latGPS = LocationFetcher.locate!!.latitude
                lngGPS = LocationFetcher.locate!!.longitude
                findViewById<MapView>(ViewIds.mapViewPrkAdd)?.setMaxZoomLevel(
                    19.0)
                Configuration.getInstance().userAgentValue = "gps.navigation.maps.directions.location.finder.pro"
                findViewById<MapView>(ViewIds.mapViewPrkAdd).setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)
                Configuration.getInstance().cacheMapTileCount = 100
                Configuration.getInstance().animationSpeedShort = 50
                findViewById<MapView>(ViewIds.mapViewPrkAdd)?.setMultiTouchControls(true)
                val startPoint = GeoPoint(latGPS, lngGPS)
                mController = findViewById<MapView>(ViewIds.mapViewPrkAdd)?.controller
                mController?.setZoom(zoomValue)
                mController?.setCenter(startPoint)
                findViewById<MapView>(ViewIds.mapViewPrkAdd)?.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)

                moveLocationStart(latGPS, lngGPS, cityNamecurrent)
            }
        }
        try{
            // If this fails, the exception is ignored and myDb stays null.
            myDb = ParkingDatabase(this)
        }catch (e:Exception){}


        findViewById<CardView>(ViewIds.map_types_card_view).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("ParkingAddActivity_map_types_card_view",this)

            MapTypeDialog(this, this).show()
        }

        findViewById<CardView>(ViewIds.saveLocation_card_view).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("ParkingAddActivity_saveLocation_card_view",this)
            try {
                // Stores the map centre, not the GPS fix, so what gets saved is wherever the user
                // has panned. If the MapView or its centre is null, !! throws and the empty catch
                // below ends the click silently.
                latGPS = findViewById<MapView>(ViewIds.mapViewPrkAdd)?.mapCenter?.latitude!!
                lngGPS = findViewById<MapView>(ViewIds.mapViewPrkAdd)?.mapCenter?.longitude!!
                if (latGPS == 0.0 || lngGPS == 0.0) {
                    Toast.makeText(this, "Location Not Found", Toast.LENGTH_LONG).show()
                } else {

                    // The dialog hands its fields back through saveParking, which reads the latGPS
                    // and lngGPS set just above.
                    SaveParkingDialog(this, this).show()

                }
            } catch (_: Exception) {
            }
        }
        findViewById<CardView>(ViewIds.copyLocation_card_view).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("ParkingAddActivity_copyLocation_card_view",this)
            try {
                // Re-centres on latGPS and lngGPS, which hold the map centre instead of the fix
                // after any earlier save click. The new marker gets an empty title.
                moveLocationStart(latGPS, lngGPS, "")

            } catch (_: Exception) {
            }
        }

        findViewById<ImageView?>(ViewIds.back).setOnClickListener {
            onBackPressed()
        }

        // Placed after view is assigned, because the banner code needs it.
        gpsNavigationBannerAdsSmall()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun mapName(name: Int) {
        // Receives the position chosen in MapTypeDialog, which mapTypePostion then stores and
        // applies.
        mapTypePostion(name)
    }

    override fun saveParking(number: String, placename: String, extra: String) {
        // Needs both coordinates to be non-zero and both number and placename to be non-empty,
        // while extra may be empty. The coordinates are stored as their toString text, for example
        // 51.5074 becomes "51.5074". The Boolean from insertData picks which toast is shown.
        if(latGPS != 0.0 && lngGPS != 0.0 && number != "" && placename != ""){
            if(myDb!!.insertData(latGPS.toString(), lngGPS.toString(), number, placename, extra)){
                Toast.makeText(this,"Parking Postion Saved",Toast.LENGTH_LONG).show()
            }
            else{
                Toast.makeText(this,"Error",Toast.LENGTH_LONG).show()
            }
        }else{
            Toast.makeText(this,"Some thing is empty",Toast.LENGTH_LONG).show()
        }
    }
}
