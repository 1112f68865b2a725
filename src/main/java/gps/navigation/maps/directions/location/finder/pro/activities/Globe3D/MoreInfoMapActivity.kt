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
import o.c.a.b
import o.c.f.g_2
import o.c.f.l.f_2
import o.c.f.l.h_2
import o.c.h.g.e_2
import o.c.h.g.l_2
import org.osmdroid.views.MapView

class MoreInfoMapActivity : AppCompatActivity() {

    var destLat = 0.0
    var destLng = 0.0
    var nameStreetView = "Location"
    var zoomValue = 16
    var view: View? = null
    private var mController: b? = null

    private var MAPBOXSATELLITELABELLEDTwo: f_2? = null

    override fun onBackPressed() {
        super.onBackPressed()
        InterstitialAds.logAnalyticsForClicks("MoreInfoMapActivity_onBackPressed",this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userAgent = "MyOwnUserAgent/1.0"
        (o.c.b.a.a() as o.c.c.a).g_3 = userAgent
        setContentView(R.layout.activity_more_info_map)
        InterstitialAds.logAnalyticsForClicks("MoreInfoMapActivity_onCreate",this)
        view = findViewById<View>(R.id.smallAd)
        val map = findViewById<MapView>(ViewIds.mapViewInfo)
        map?.setMultiTouchControls(true)
        // Missing coordinate extras default to 0.0, which addMarkerOnLocation treats as having no
        // location.
        destLat = intent.getDoubleExtra("streetViewGPSLat", 0.0)
        destLng = intent.getDoubleExtra("streetViewGPSLng", 0.0)
        // A missing name extra throws here, outside the try block, so the activity fails before
        // any map setup runs.
        nameStreetView = intent.getStringExtra("streetViewGPSName")!!
        findViewById<TextView>(ViewIds.name).setText(nameStreetView)
        val startPoint = o.c.g.e_2(destLat, destLng)
        // Any exception skips every later step in this block, including the tile source and
        // marker, and is silently ignored.
        try {
            mController = findViewById<MapView>(ViewIds.mapViewInfo)?.controller
            if (mController != null) (mController as o.c.h.d).h(zoomValue)
            (mController as o.c.h.d?)?.f(startPoint)
            setRotationGesture()
            findViewById<MapView>(ViewIds.mapViewInfo)?.setTileSource(h_2.d)
            addMarkerOnLocation()
        } catch (e: Exception) {
        }
        // This runs after the try block, so the banner loads even when map setup failed.
        gpsNavigationBannerAdsSmall()

        findViewById<ImageView>(ViewIds.back).setOnClickListener {
            onBackPressed()
        }
        findViewById<CardView>(ViewIds.card1).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("MoreInfoActivity_card1",this)
            (findViewById<MapView>(ViewIds.mapViewInfo)?.overlayManager as o.c.h.g.b?)?.m?.n=null
            findViewById<MapView>(ViewIds.mapViewInfo)?.setTileSource(h_2.c)
        }

        findViewById<CardView>(ViewIds.card2).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("MoreInfoActivity_card2",this)

            (findViewById<MapView>(ViewIds.mapViewInfo)?.overlayManager as o.c.h.g.b?)?.m?.n=null
            setStdTileProvider()
            findViewById<MapView>(ViewIds.mapViewInfo)?.setTileSource(h_2.a_4)
            (findViewById<MapView>(ViewIds.mapViewInfo)?.overlayManager as o.c.h.g.b?)?.m?.n=l_2.e
        }

        findViewById<CardView>(ViewIds.card3).setOnClickListener {
            InterstitialAds.logAnalyticsForClicks("MoreInfoActivity_card3",this)
            setStdTileProvider()
            findViewById<MapView>(ViewIds.mapViewInfo)?.setTileSource(MAPBOXSATELLITELABELLEDTwo)
            (findViewById<MapView>(ViewIds.mapViewInfo)?.overlayManager as o.c.h.g.b?)?.m?.n = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        findViewById<MapView>(ViewIds.mapViewInfo)?.d()
        super.onPause()
    }

    override fun onResume() {
        findViewById<MapView>(ViewIds.mapViewInfo)?.e()
        super.onResume()
    }

    /*zoom in*/
    fun zoomIn() {
        val startPoint = o.c.g.e_2(destLat, destLng)
        // Zoom starts at 16 and is capped at 18, so this allows at most two increments.
        if (zoomValue < 18) {
            zoomValue++
            (mController as o.c.h.d?)?.c(startPoint, null as Double?, null as Long?)
            (mController as o.c.h.d?)?.h(zoomValue)
        }
    }

    private fun addMarkerOnLocation() {
        // The marker is skipped whenever either coordinate is exactly zero, so points on the
        // equator or prime meridian get no marker.
        if (destLat != 0.0 && destLng != 0.0) {
            try {
                val marker = e_2(findViewById<MapView>(ViewIds.mapViewInfo))
                marker.i=o.c.g.e_2(destLat, destLng, 0.0)
                if (marker.j()) { marker.g(); marker.n() }
                o.c.g.a(destLat, destLng, destLat, destLng)
                marker.j = 0.5f
                marker.k = 1.0f
                // Add your desired text in the below line
                marker.d=nameStreetView
                marker.n()
                findViewById<MapView>(ViewIds.mapViewInfo)?.overlays?.add(marker)
                val startPoint = o.c.g.e_2(destLat, destLng)
                (mController as o.c.h.d?)?.c(startPoint, 18.0, 2000L)
            } catch (e: Exception) {
            }
        }
    }

    private fun gpsNavigationBannerAdsSmall() {
        val bannerConstrait = findViewById<ConstraintLayout>(R.id.bannerConstrait)
        // This relies on view having been set from R.id.smallAd in onCreate before this call;
        // otherwise it throws.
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
            // Android R and later read the current window bounds; older versions fall back to the
            // default display's pixel width.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                bounds = windowManager.currentWindowMetrics.bounds
            } else {
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                adWidth = displayMetrics.widthPixels
            }
            val density = resources.displayMetrics.density
            // Window bounds take priority over the display width; if neither is available, the
            // width is 0.
            val adWidthPixels: Float = when {
                bounds != null -> {
                    bounds.width().toFloat()
                }

                adWidth != 0 -> {
                    adWidth.toFloat()
                }

                else -> 0f
            }
            // This converts pixels to dp. For example, 1080 px at density 2.75 gives 392 dp.
            val adaptiveWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adaptiveWidth)
        }

    private fun setRotationGesture() {
        val mMyOrientationRotationOverlay =
            o.c.h.g.n.b(this, findViewById<MapView>(ViewIds.mapViewInfo))
        mMyOrientationRotationOverlay.g(true)
        findViewById<MapView>(ViewIds.mapViewInfo)?.overlays?.add(mMyOrientationRotationOverlay)
    }
    private fun setStdTileProvider() {
        // The provider is replaced only when it is not already a g_2, so repeated card taps reuse
        // the existing provider instead of creating a new one.
        if (findViewById<MapView>(ViewIds.mapViewInfo)?.tileProvider !is g_2) {
            val mProvider = g_2(this, h_2.d)
            findViewById<MapView>(ViewIds.mapViewInfo)?.setTileProvider(mProvider)
        }
    }

}
