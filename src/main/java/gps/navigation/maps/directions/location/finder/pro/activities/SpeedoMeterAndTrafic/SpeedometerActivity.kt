/*
 * Shows live speed, maximum speed, altitude and a reverse-geocoded address from fused location
 * updates, as a digital number or an analog gauge chosen by the "meter" extra. Pressing Start
 * builds a one-second, high-accuracy LocationRequest and connects a new GoogleApiClient. Its
 * onConnected callback subscribes this activity as the LocationListener, so each fix then flows
 * into onLocationChanged. Pressing Stop or destroying the activity removes the updates and
 * disconnects. The latest coordinates and address are also written to the shared AppConstants
 * fields, and a HUD toggle mirrors the display horizontally.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.SpeedoMeterAndTrafic

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Rect
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat

import com.github.anastr.speedviewlib.PointerSpeedometer
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

import gps.navigation.maps.directions.location.finder.pro.R

import app.core.ViewIds
import ads.manager.AdsManager
import ads.manager.InterstitialAds.logAnalyticsForClicks
import app.location.AppConstants
import app.location.ReverseGeocodeTask
import org.osmdroid.util.GeoPoint

class SpeedometerActivity : AppCompatActivity(), LocationListener, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {
    /**
     * True while updates are off and the button reads Start; each tap of the button flips it.
     */
    var startBoolean = true
    /**
     * True while the display is unmirrored; the HUD button flips it.
     */
    var hudBoolean = true
    var digitalanalog = true
    lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationRequest: LocationRequest
    /**
     * Highest speed seen, in km/h. It starts at 0, only rises and is not reset by Stop, so it
     * covers every run in this activity instance.
     */
    var maxSpeed:Long = 0
    private lateinit var googleApiClient: GoogleApiClient
    var view : View? = null

    /**
     * Starts a ReverseGeocodeTask for the point. On success the address is stored in
     * AppConstants.myAddress and shown in addressz; on failure the previous text stays. Any
     * exception while building or starting the task is swallowed.
     */
    private fun findAddressLocation(lat: Double, lng: Double) {
        try {
            val geoPoint = GeoPoint(lat, lng)
            ReverseGeocodeTask(this, geoPoint, object : ReverseGeocodeTask.ReverseGeocodeCallback {
                override fun onLocationFetched(myAddress: String?) {
                    AppConstants.myAddress = myAddress
                    findViewById<TextView>(R.id.addressz).text = AppConstants.myAddress
                }

                override fun onFetchingFailed() {
                }


            }).execute()
        } catch (ex: Exception) {
        }
    }
    /**
     * Same width rule as the option screen: window bounds on API 30+, display pixels below that,
     * truncated to whole dp. For example, 1440 px at density 3.5 gives 411 dp.
     */
    @Suppress("DEPRECATION")
    private fun getAdBannerSizeDynamicallyGps(): AdSize {
        val adWidthPixels: Int
        var bounds: Rect? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            bounds = windowMetrics.bounds
            adWidthPixels = 0
        } else {
            val outMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(outMetrics)
            adWidthPixels = outMetrics.widthPixels
        }
        var width = if (bounds != null)
            bounds.width().toFloat() else if (adWidthPixels != 0)
            adWidthPixels.toFloat() else 0f
        val d: Float = width / resources.displayMetrics.density
        width = d.toInt().toFloat()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, width.toInt())
    }
    /**
     * Runs on each Start tap and replaces locationRequest and googleApiClient with fresh
     * instances. locationRequest is set before connect() because onConnected reads it. Updates
     * begin only after the connection succeeds; failed or suspended connections are ignored, which
     * leaves the readouts idle.
     */
    private fun getingNewCurrentLocation() {
        try {
            locationRequest = LocationRequest()
            locationRequest.setInterval(1000)
            locationRequest.setFastestInterval(1000)
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            googleApiClient = GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build()
            googleApiClient.connect()
        } catch (ignored: Exception) {
        }
    }
    override fun onConnectionFailed(p0: ConnectionResult) {
    }

    override fun onConnectionSuspended(p0: Int) {
    }

    /**
     * Same banner setup as the option screen; view must already be assigned in onCreate.
     */
    private fun gpsNavigationBannerAdsSmall() {
        val bannerLayout = findViewById<ConstraintLayout>(R.id.bannerConstrait)
        val adContainer: LinearLayout = view!!.findViewById(R.id.adContainer)
        val adView: AdView = AdView(this)
        val adSize = getAdBannerSizeDynamicallyGps()
        adView.setAdSize(adSize)

        AdsManager.loadGPSNavigationBannerForMainMediation(
            adContainer,
            bannerLayout,
            this@SpeedometerActivity,
            adSize
        )
    }

    // Mirrors the speed display horizontally (-1) for HUD mode, or restores it (1)
    private fun hudFuntion(scaleX: Float) {
        findViewById<TextView>(ViewIds.height_text).scaleX = scaleX
        findViewById<TextView>(ViewIds.start_text).scaleX = scaleX
        findViewById<PointerSpeedometer>(ViewIds.imageSpeedometer).scaleX = scaleX
        findViewById<TextView>(ViewIds.addressz).scaleX = scaleX
        findViewById<TextView>(ViewIds.speedz).scaleX = scaleX
        findViewById<TextView>(ViewIds.speedztype).scaleX = scaleX
        findViewById<TextView>(ViewIds.max).scaleX = scaleX
        findViewById<TextView>(ViewIds.height_text).scaleX = scaleX
    }

    /**
     * Acts only while connected. If Start was never tapped, googleApiClient is uninitialised and
     * reading it throws, which the catch absorbs.
     */
    private fun stopLocationUpdates() {
        try {
            if (googleApiClient.isConnected) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
                googleApiClient.disconnect()
            }
        } catch (ignored: Exception) {
        }
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onBackPressed() {

        logAnalyticsForClicks("SpeedometerActivity_onBackPressed", this)
        super.onBackPressed()
    }

    override fun onConnected(p0: Bundle?) {
        try {
            // Returns silently when neither fine nor coarse permission is granted; nothing here
            // asks for permission, so no updates arrive.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            // Registers this activity as the listener, so fixes arrive in onLocationChanged about
            // once a second.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this)
        } catch (ignored: Exception) {
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speedometer)
        view = findViewById<View>(R.id.smallAd)
        logAnalyticsForClicks("SpeedometerActivity_onCreate", this)
        gpsNavigationBannerAdsSmall()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Only the exact string "digital" picks the text readout; any other value, or a missing
        // extra, falls through to the analog branch.
        if (intent.getStringExtra("meter") == "digital") {
            findViewById<PointerSpeedometer>(R.id.imageSpeedometer).visibility = View.GONE
            findViewById<PointerSpeedometer>(R.id.imageSpeedometerstop).visibility = View.GONE
            findViewById<TextView>(R.id.speedz).visibility = View.VISIBLE
            findViewById<TextView>(R.id.speedztype).visibility = View.VISIBLE
            // In digital mode both gauges stay hidden in either state. Stop resets the number to
            // 0, while maxSpeed keeps its value.
            findViewById<CardView>(R.id.startbtn).setOnClickListener {
                logAnalyticsForClicks("SpeedometerActivity_startbtn", this)
                if (startBoolean) {
                    findViewById<CardView>(R.id.startbtn).setCardBackgroundColor(resources.getColor(R.color.red))
                    findViewById<TextView>(R.id.start_text).text = "Stop"
                    startBoolean = false
                    getingNewCurrentLocation()
                    findViewById<PointerSpeedometer>(R.id.imageSpeedometerstop).visibility = View.GONE
                    findViewById<PointerSpeedometer>(R.id.imageSpeedometer).visibility = View.GONE
                } else {
                    findViewById<CardView>(R.id.startbtn).setCardBackgroundColor(resources.getColor(R.color.green))
                    findViewById<TextView>(R.id.start_text).text = "Start"
                    startBoolean = true
                    findViewById<PointerSpeedometer>(R.id.imageSpeedometerstop).visibility = View.GONE
                    findViewById<PointerSpeedometer>(R.id.imageSpeedometer).visibility = View.GONE
                    findViewById<TextView>(R.id.speedz).text = "0"
                    try {
                        stopLocationUpdates()
                    } catch (ignored: Exception) {
                    }
                }
            }

        } else {
            findViewById<PointerSpeedometer>(R.id.imageSpeedometer).visibility = View.VISIBLE

            findViewById<TextView>(R.id.speedz).visibility = View.GONE
            findViewById<TextView>(R.id.speedztype).visibility = View.GONE
            // In analog mode the gauges swap: imageSpeedometer shows while running and
            // imageSpeedometerstop while stopped.
            findViewById<CardView>(R.id.startbtn).setOnClickListener {
                logAnalyticsForClicks("SpeedometerActivity_startbtn", this)
                if (startBoolean) {
                    findViewById<CardView>(R.id.startbtn).setCardBackgroundColor(resources.getColor(R.color.red))
                    findViewById<TextView>(R.id.start_text).text = "Stop"
                    startBoolean = false
                    getingNewCurrentLocation()
                    findViewById<PointerSpeedometer>(R.id.imageSpeedometerstop).visibility = View.GONE
                    findViewById<PointerSpeedometer>(R.id.imageSpeedometer).visibility = View.VISIBLE
                } else {
                    findViewById<CardView>(R.id.startbtn).setCardBackgroundColor(resources.getColor(R.color.green))
                    findViewById<TextView>(R.id.start_text).text = "Start"
                    startBoolean = true
                    findViewById<PointerSpeedometer>(R.id.imageSpeedometerstop).visibility = View.VISIBLE
                    findViewById<PointerSpeedometer>(R.id.imageSpeedometer).visibility = View.GONE
                    try {
                        stopLocationUpdates()
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
        // The first tap mirrors the display with -1, the next restores it with 1, and so on,
        // tracked by hudBoolean.
        findViewById<View>(R.id.hud).setOnClickListener {
            logAnalyticsForClicks("SpeedometerActivity_hud", this)
            if (hudBoolean) {
                hudFuntion(-1f)
                hudBoolean=false
            } else {
                hudFuntion(1f)
                hudBoolean=true
            }
        }

        findViewById<ImageView>(ViewIds.back).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        // The try also absorbs the error from an uninitialised googleApiClient when Start was
        // never tapped.
        try {
            if (googleApiClient.isConnected) {
                googleApiClient.disconnect()
            }
            stopLocationUpdates()
        } catch (ignored: Exception) {
        }
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    override fun onLocationChanged(location: Location) {
        try {
            // The coordinates are stored before any view work, so they are kept even if a later
            // step throws.
            AppConstants.myLat = location.latitude
            AppConstants.myLng = location.longitude

            // location.speed is in m/s, and times 3.6 gives km/h. For example, 4.2 m/s becomes
            // 15.12, which rounds to 15.
            val speed: Long = Math.round(location.speed * 3.6)
            // Both the text and the gauge are updated in either mode, so the hidden one stays in
            // step.
            findViewById<TextView>(R.id.speedz).text = speed.toString()
            findViewById<PointerSpeedometer>(R.id.imageSpeedometer).speedTo(speed.toFloat())
            // Strictly greater, so a repeat of the current maximum does not rewrite the label.
            if (speed > maxSpeed) {
                findViewById<TextView>(ViewIds.max).text = "Max speed : " + speed + " km/h"
                maxSpeed = speed
            }
            findViewById<TextView>(ViewIds.height_text).text =
                "Height : " + Math.round(location.altitude) + " m"
            // Skips the lookup when either coordinate is exactly 0.0. Otherwise a new geocode task
            // starts on every fix, about one per second while running.
            if (location.latitude != 0.0 && location.longitude != 0.0) {
                findAddressLocation(location.latitude, location.longitude)
            }
        } catch (ignored: Exception) {
        }

    }


}
