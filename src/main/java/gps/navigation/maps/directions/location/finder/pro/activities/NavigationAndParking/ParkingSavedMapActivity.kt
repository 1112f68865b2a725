/*
 * Shows one saved parking spot on an osmdroid map and offers a route to it from the current
 * location. onCreate reads a ParkingEntry from the launching intent and copies its coordinates and
 * plate into fields. It fills the text views, centres the map, and adds rotation gestures and the
 * standard tile provider. Only then does it drop the marker through addMarkerOnLocation, which
 * relies on the controller and coordinates being set already. The route button forwards origin and
 * destination to NavigationReadyActivityOSM, and back reopens ParkingSaveRecyclerviewActivity.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowMetrics
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import gps.navigation.maps.directions.location.finder.pro.R

import ads.manager.AdsManager
import ads.manager.InterstitialAds
import app.core.ViewIds
import app.location.AppConstants
import app.model.ParkingEntry
import app.model.RouteCoordinates

import org.osmdroid.api.IMapController
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay

class ParkingSavedMapActivity : AppCompatActivity() {
    var model: RouteCoordinates? = null
    private var zoomValue: Int = 16
    /**
     * 0.0 means "no destination" here: the marker and the route are both skipped while either
     * coordinate is zero.
     */
    private var destLat:Double = 0.0
    private var destLng:Double = 0.0
    /**
     * The origin is read from AppConstants once, when the activity object is constructed, so later
     * changes to those values are not seen by this screen.
     */
    private var originLat: Double = AppConstants.myLat
    private var originLng: Double = AppConstants.myLng
    private var modelParking: ParkingEntry?=null
    private var mController: IMapController? = null
    /**
     * Replaced by the entry's number plate, which then serves both as the marker title and as the
     * number text.
     */
    private var markerTitle: String ="Location"
/**
 * Holds the included small-ad layout and must be assigned before gpsNavigationBannerAdsSmall runs,
 * because that method dereferences it with !!.
 */
var view : View? = null


    /**
     * Places a marker anchored at its centre-bottom on the saved spot and opens its info window.
     * It then animates the camera from the initial zoom 16 to zoom 18 over 2000 ms. Any exception
     * while building the marker is swallowed, and the map is left without it.
     */
    private fun addMarkerOnLocation() {
        if (destLat != 0.0 && destLng != 0.0) {
            try {

                val marker = Marker(findViewById<MapView>(ViewIds.mapViewPark))

                val parkingPoint =  GeoPoint(destLat, destLng, 0.0)
                marker.position = parkingPoint

                marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM) // Marker anchor horizontally and vertically
                marker.title = markerTitle
                marker.showInfoWindow()
                // Add the marker to the map
                val map = findViewById<MapView>(ViewIds.mapViewPark)

                map?.overlays?.add(marker)

                if (mController != null) {
                    val point=GeoPoint(destLat,destLng)
                    mController?.animateTo(point, 18.0, 2000L)
                }

            } catch (e: java.lang.Exception) {

            }

        }

    }

    /**
     * Converts the window width from pixels to dp for an anchored adaptive banner. For example,
     * 1080 px at density 2.75 gives 1080 / 2.75 = 392.7, which is truncated to 392 dp.
     */
    private fun getAdBannerSizeDynamicallyGps(): AdSize {
        val bounds: Rect?
        val widthPixels: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = windowManager.currentWindowMetrics
            bounds = windowMetrics.bounds
            widthPixels = 0
        } else {
            @Suppress("DEPRECATION") val display = windowManager.defaultDisplay

            val outMetrics = DisplayMetrics()
            @Suppress("DEPRECATION") display.getMetrics(outMetrics)
            widthPixels = outMetrics.widthPixels
            bounds = null
        }
        // Window bounds on API 30+, display metrics width below
        val adWidthPixels: Float = bounds?.width()?.toFloat()
            ?: if (widthPixels != 0) widthPixels.toFloat() else 0f
        val density: Float = resources.displayMetrics.density
        val adWidth: Int = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Passes the container, the surrounding constraint layout and the computed size to AdsManager,
     * which does the loading and placement.
     */
    private fun gpsNavigationBannerAdsSmall() {
        val gpsNavigationBannerConstraint = findViewById<ConstraintLayout>(R.id.bannerConstrait)

        val adContainer = view!!.findViewById<LinearLayout>(R.id.adContainer)
        val adView = AdView(this)
        val adSize: AdSize = getAdBannerSizeDynamicallyGps()
        adView.setAdSize(adSize)

        AdsManager.loadGPSNavigationBannerForMainMediation(
            adContainer,
            gpsNavigationBannerConstraint,
            this,
            adSize
        )
    }


    /**
     * Lets a two-finger twist rotate the map. The overlay joins the same MapView overlay list that
     * the marker is added to later.
     */
    private fun setRotationGesture() {
        // ROTATION GESTURE
        val rotationGestureOverlay =
            RotationGestureOverlay(this, findViewById<MapView>(ViewIds.mapViewPark))
        rotationGestureOverlay.isEnabled = true
        findViewById<MapView>(ViewIds.mapViewPark)?.overlays?.add(rotationGestureOverlay)
    }


    private fun setStdTileProvider() {
        val mTileProvider =
            findViewById<MapView>(ViewIds.mapViewPark)?.tileProvider
        // The provider is swapped only when the current one is not a MapTileProviderBasic.
        if ((mTileProvider is MapTileProviderBasic) == false) {
            // Another tile provider is in place, replace it with the standard one.
            val tileProvider = MapTileProviderBasic(this, TileSourceFactory.DEFAULT_TILE_SOURCE)
            findViewById<MapView>(ViewIds.mapViewPark)?.setTileProvider(tileProvider)
        }
    }


    /**
     * Logs the event, opens a new parking list activity and finishes this one, without calling
     * super.
     */
    override fun onBackPressed() {

        InterstitialAds.logAnalyticsForClicks("ParkingSavedMapActivity_backPressed",
                this)

        val intent= Intent(this, ParkingSaveRecyclerviewActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = Configuration.getInstance()
        // The osmdroid user agent is set before the layout, and with it the MapView, is inflated,
        // so tile requests carry it.
        config.userAgentValue = "MyOwnUserAgent/1.0"
        setContentView(R.layout.activity_parking_saved_map)

        InterstitialAds.logAnalyticsForClicks("ParkingSavedMapActivity_onCreate",
                this)
        findViewById<MapView>(ViewIds.mapViewPark)?.setMultiTouchControls(true)

        view =findViewById(R.id.smallAd)
        gpsNavigationBannerAdsSmall()


        // Uses the extra key "Parking". A missing extra yields null and leaves the destination at
        // 0.0, 0.0, so the map centres there and the marker and route are skipped.
        modelParking=intent.getParcelableExtra("Parking")

        if (modelParking!=null){
            // The !! operators throw if an entry arrives without latitude or longitude, which ends
            // onCreate at this point.
            destLat= modelParking!!.parkinLat!!.toDouble()
            destLng= modelParking!!.parkinLng!!.toDouble()
            markerTitle= modelParking!!.parkinnumberplate

            findViewById<TextView>(ViewIds.number).text=markerTitle
            findViewById<TextView>(ViewIds.extra).text=modelParking!!.parkinextrainfo
            findViewById<TextView>(ViewIds.address).text=modelParking!!.parkinplacename
        }



        var parkingPoint = GeoPoint(destLat, destLng)
        this.mController = findViewById<MapView>(ViewIds.mapViewPark)?.controller
        if (mController != null) {
            mController?.setZoom(zoomValue)
        }
        if (mController != null) {
            mController?.setCenter(parkingPoint)
        }

        setRotationGesture()
        setStdTileProvider()
        findViewById<MapView>(ViewIds.mapViewPrkAdd)?.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)

        // Must come after mController is assigned, because the marker's camera animation uses it.
        addMarkerOnLocation()

        findViewById<CardView>(ViewIds.routeFinder_btn).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("ParkingSavedMapActivity_routeFinder_btn",
                    this)
            // All four coordinates must be nonzero; otherwise only a toast is shown. The extras
            // use the same four keys as VoiceNavigationNew.directionMethod.
            if (originLat!=0.0 && originLng!=0.0 && destLat!=0.0 && destLng!=0.0) {
                val i = Intent(this, NavigationReadyActivityOSM::class.java)
                i.putExtra("lat", originLat)
                i.putExtra("lng", originLng)
                i.putExtra("d_lat", destLat)
                i.putExtra("d_lng", destLng)
                startActivity(i)
            }
            else{
                Toast.makeText(this,
                    "Cannot Find Route!",Toast.LENGTH_SHORT).show()
            }
        }


        findViewById<ImageView>(ViewIds.back).setOnClickListener { onBackPressed()
        }




    }

    override fun onDestroy() {

        super.onDestroy()
    }

}
