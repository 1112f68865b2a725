/*
 * Shows one destination on an osmdroid map with a titled marker and a small adaptive banner ad
 * below it. onCreate reads the destination coordinates and name from the launching intent, centres
 * the map at zoom 16 and then animates to zoom 18 while adding the marker. Three cards switch the
 * look of the map: public transport tiles, inverted street tiles for a dark look, or satellite
 * tiles. The fields destLat, destLng, zoomValue and mController are filled in onCreate and then
 * read by the marker and zoom helpers, so those helpers only work after onCreate has run.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.Globe3D

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import gps.navigation.maps.directions.location.finder.pro.R
import app.core.ViewIds
import ads.manager.AdsManager
import ads.manager.InterstitialAds
import org.osmdroid.api.IMapController
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.MapBoxTileSource
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.TilesOverlay
import org.osmdroid.views.MapView

/**
 * Map pause and resume are passed on to the MapView in onPause and onResume, so tile loading
 * follows the activity lifecycle.
 */
class MoreInfoMapActivity : AppCompatActivity() {

    var destLat = 0.0
    var destLng = 0.0
    var nameStreetView = "Location"
    /**
     * Starting zoom level, raised one step at a time by zoomIn up to a ceiling of 18.
     */
    var zoomValue = 16
    var view: View? = null
    private var mController: IMapController? = null

    /**
     * Satellite tile source built once in onCreate and reused every time card3 is tapped.
     */
    private var MAPBOXSATELLITELABELLEDTwo: OnlineTileSourceBase? = null

    override fun onBackPressed() {
        super.onBackPressed()
        InterstitialAds.logAnalyticsForClicks("MoreInfoMapActivity_onBackPressed",this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userAgent = "MyOwnUserAgent/1.0"
        // The osmdroid user agent is set before setContentView, so the MapView inflated from the
        // layout sends its tile requests with this value.
        org.osmdroid.config.Configuration.getInstance().userAgentValue = userAgent
        setContentView(R.layout.activity_more_info_map)
        InterstitialAds.logAnalyticsForClicks("MoreInfoMapActivity_onCreate",this)
        view = findViewById<View>(R.id.smallAd)
        val map = findViewById<MapView>(ViewIds.mapViewInfo)
        map?.setMultiTouchControls(true)
        // A missing coordinate extra falls back to 0.0, and addMarkerOnLocation then skips the
        // marker.
        destLat = intent.getDoubleExtra("streetViewGPSLat", 0.0)
        destLng = intent.getDoubleExtra("streetViewGPSLng", 0.0)
        // The !! makes the name extra required, because a missing name throws here before the map
        // is set up.
        nameStreetView = intent.getStringExtra("streetViewGPSName")!!
        findViewById<TextView>(ViewIds.name).setText(nameStreetView)
        val startPoint = org.osmdroid.util.GeoPoint(destLat, destLng)
        MAPBOXSATELLITELABELLEDTwo = MapBoxTileSource(this)
        // Any exception during map setup is swallowed, so a failure can leave the map without a
        // marker while the banner and card listeners are still set up.
        try {
            mController = findViewById<MapView>(ViewIds.mapViewInfo)?.controller
            if (mController != null) mController!!.setZoom(zoomValue)
            mController?.setCenter(startPoint)
            setRotationGesture()
            findViewById<MapView>(ViewIds.mapViewInfo)?.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)
            addMarkerOnLocation()
        } catch (e: Exception) {
        }
        gpsNavigationBannerAdsSmall()

        findViewById<ImageView>(ViewIds.back).setOnClickListener {
            onBackPressed()
        }
        findViewById<CardView>(ViewIds.card1).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("MoreInfoActivity_card1",this)
            // Clearing the colour filter first undoes the inversion that card2 may have applied.
            findViewById<MapView>(ViewIds.mapViewInfo)?.overlayManager?.tilesOverlay?.setColorFilter(null)
            findViewById<MapView>(ViewIds.mapViewInfo)?.setTileSource(TileSourceFactory.PUBLIC_TRANSPORT)
        }

        findViewById<CardView>(ViewIds.card2).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("MoreInfoActivity_card2",this)

            findViewById<MapView>(ViewIds.mapViewInfo)?.overlayManager?.tilesOverlay?.setColorFilter(null)
            // The provider is swapped in before MAPNIK is applied, and the inversion is set last
            // so it acts on the overlay that draws the new tiles.
            setStdTileProvider()
            findViewById<MapView>(ViewIds.mapViewInfo)?.setTileSource(TileSourceFactory.MAPNIK)
            findViewById<MapView>(ViewIds.mapViewInfo)?.overlayManager?.tilesOverlay?.setColorFilter(TilesOverlay.INVERT_COLORS)
        }

        findViewById<CardView>(ViewIds.card3).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("MoreInfoActivity_card3",this)
            setStdTileProvider()
            findViewById<MapView>(ViewIds.mapViewInfo)?.setTileSource(MAPBOXSATELLITELABELLEDTwo)
            // Here the filter is cleared after the source change, so satellite tiles always show
            // in their own colours.
            findViewById<MapView>(ViewIds.mapViewInfo)?.overlayManager?.tilesOverlay?.setColorFilter(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        findViewById<MapView>(ViewIds.mapViewInfo)?.onPause()
        super.onPause()
    }

    override fun onResume() {
        findViewById<MapView>(ViewIds.mapViewInfo)?.onResume()
        super.onResume()
    }

    /*zoom in*/
    fun zoomIn() {
        val startPoint = org.osmdroid.util.GeoPoint(destLat, destLng)
        // For example, starting from 16, two calls reach 18 and a third call changes nothing.
        if (zoomValue < 18) {
            zoomValue++
            mController?.animateTo(startPoint, null as Double?, null as Long?)
            mController?.setZoom(zoomValue)
        }
    }

    private fun addMarkerOnLocation() {
        // The marker is only added when both coordinates are non-zero, so a point lying exactly on
        // the equator or the prime meridian also gets no marker.
        if (destLat != 0.0 && destLng != 0.0) {
            try {
                val marker = Marker(findViewById<MapView>(ViewIds.mapViewInfo))
                marker.position = org.osmdroid.util.GeoPoint(destLat, destLng, 0.0)
                if (marker.isInfoWindowShown) { marker.closeInfoWindow(); marker.showInfoWindow() }
                org.osmdroid.util.BoundingBox(destLat, destLng, destLat, destLng)
                // The anchor (0.5, 1.0) puts the bottom centre of the marker icon on the
                // coordinate.
                marker.setAnchor(0.5f, 1.0f)
                // Add your desired text in the below line
                marker.title = nameStreetView
                marker.showInfoWindow()
                findViewById<MapView>(ViewIds.mapViewInfo)?.overlays?.add(marker)
                val startPoint = org.osmdroid.util.GeoPoint(destLat, destLng)
                // This animates from the starting zoom of 16 to zoom 18 over 2000 ms.
                mController?.animateTo(startPoint, 18.0, 2000L)
            } catch (e: Exception) {
            }
        }
    }

    private fun gpsNavigationBannerAdsSmall() {
        val bannerConstrait = findViewById<ConstraintLayout>(R.id.bannerConstrait)
        // view holds the smallAd layout found in onCreate, and the !! makes it required before the
        // ad container is looked up inside it.
        val adContainer = view!!.findViewById<LinearLayout>(R.id.adContainer)
        val adView = AdView(this)
        val adSize = adBannerSizeDynamicallyGps
        adView.adSize = adSize
        AdsManager.loadGPSNavigationBannerForMainMediation(adContainer, bannerConstrait, this, adSize)
    }

    private val adBannerSizeDynamicallyGps: AdSize
        private get() {
            var adWidth = 0
            var bounds: Rect? = null
            // On API 30 and above the width comes from the current window bounds. Older versions
            // read widthPixels of the default display instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                bounds = windowManager.currentWindowMetrics.bounds
            } else {
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                adWidth = displayMetrics.widthPixels
            }
            val density = resources.displayMetrics.density
            val adWidthPixels: Float = when {
                bounds != null -> {
                    bounds.width().toFloat()
                }

                adWidth != 0 -> {
                    adWidth.toFloat()
                }

                else -> 0f
            }
            // Pixels are turned into dp for the adaptive banner. For example, 1080 px at a density
            // of 2.75 gives 392 dp. If neither source gives a width, the result is 0.
            val adaptiveWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adaptiveWidth)
        }

    private fun setRotationGesture() {
        val mMyOrientationRotationOverlay =
            org.osmdroid.views.overlay.gestures.RotationGestureOverlay(this, findViewById<MapView>(ViewIds.mapViewInfo))
        // The overlay must be enabled and added to the map's overlays before two-finger rotation
        // has any effect.
        mMyOrientationRotationOverlay.isEnabled = true
        findViewById<MapView>(ViewIds.mapViewInfo)?.overlays?.add(mMyOrientationRotationOverlay)
    }
    private fun setStdTileProvider() {
        // The provider is replaced only when it is not already a MapTileProviderBasic, so repeated card taps reuse
        // the existing provider instead of creating a new one.
        if (findViewById<MapView>(ViewIds.mapViewInfo)?.tileProvider !is MapTileProviderBasic) {
            val mProvider = MapTileProviderBasic(this, TileSourceFactory.DEFAULT_TILE_SOURCE)
            findViewById<MapView>(ViewIds.mapViewInfo)?.setTileProvider(mProvider)
        }
    }

}
