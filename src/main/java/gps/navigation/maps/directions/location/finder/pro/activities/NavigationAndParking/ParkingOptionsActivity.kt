/*
 * Shows the parking menu screen, where two cards lead to adding a parking spot or to the saved
 * list. Each card opens its screen only after fine location permission is granted and device
 * location is on. A back arrow or system back returns to MainActivityGPS. onCreate loads an
 * adaptive banner into the smallAd include and then wires the click listeners. The class also
 * implements GoogleApiClient and fused location callbacks: a connection requests updates, and a
 * fix with both coordinates nonzero is stored in AppConstants, reverse geocoded into
 * AppConstants.myAddress, and ends further updates.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.location.LocationRequest

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationServices

import gps.navigation.maps.directions.location.finder.pro.R
import app.core.ViewIds
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS
import app.location.gps.LocationUtils
import ads.manager.AdsManager
import ads.manager.InterstitialAds.logAnalyticsForClicks
import app.location.AppConstants
import app.location.ReverseGeocodeTask
import app.location.requestXPermissions

class ParkingOptionsActivity : AppCompatActivity(), LocationListener, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {
    /**
     * Read only inside try blocks, in onLocationChanged, onConnected and stopLocationUpdates.
     */
    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var locationRequest: LocationRequest
    val GPS_REQUEST_ID_PERMISSIONS = 511

    /**
     * Holds the smallAd include, and gpsNavigationBannerAdsSmall looks up adContainer inside it
     * with !!, so this field must be assigned before that call.
     */
    var view: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parking_options)
        logAnalyticsForClicks("ParkingOptionsActivity_onCreate", this)

        view = findViewById(R.id.smallAd)

        // Runs after view is assigned, because the banner container is found through view.
        gpsNavigationBannerAdsSmall()

        clickListeners(this)
    }

    override fun onBackPressed() {
        logAnalyticsForClicks("ParkingOptionsActivity_onBackPressed", this)

        // Back does not simply pop the stack: it explicitly starts MainActivityGPS and then
        // finishes this screen.
        startActivity(
            Intent(
                    this@ParkingOptionsActivity,
                    MainActivityGPS::class.java
            )
        )
        finish()
    }

    private fun clickListeners(activity: ParkingOptionsActivity) {
        activity.findViewById<CardView>(ViewIds.add_parking).setOnClickListener {


            logAnalyticsForClicks("ParkingOPtionsActivity_add_parking", activity)

            // Both cards go through the same permission and location gate and differ only in the
            // target activity.
            activity.askPermissionAndNavigate(ParkingAddActivity::class.java)

        }
        activity.findViewById<CardView>(ViewIds.view_parking).setOnClickListener {

            logAnalyticsForClicks("ParkingOPtionsActivity_view_parking", activity)

            activity.askPermissionAndNavigate(ParkingSaveRecyclerviewActivity::class.java)

        }
        activity.findViewById<ImageView>(ViewIds.back).setOnClickListener {
            activity.onBackPressed()
        }
    }

    /**
     * Asks for fine location, and the callback receives whether it was granted; cls is started
     * only when permission is granted and LocationUtils reports location enabled.
     */
    private fun askPermissionAndNavigate(cls: Class<*>) {
        requestXPermissions(
                this,
                this,
                arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
        ) {
            // On denial nothing happens, with no message and no navigation.
            if (it) {
                val sharedPref = getSharedPreferences(packageName, Context.MODE_PRIVATE)
                // The "first" flag in the package-named preferences is cleared once permission is
                // granted, even if location turns out to be off.
                sharedPref.edit().putBoolean("first", false)?.apply()
                if (LocationUtils.isLocationEnabled(this)) {
                    startActivity(Intent(this, cls))
                } else {

                    // With permission but location off, the user gets the enable-GPS dialog and
                    // must tap the card again afterwards.
                    LocationUtils.showEnableGPSDialog(this)
                }
            }
        }
    }

    override fun onLocationChanged(location: Location) {
        try {
            location.latitude
            location.longitude
            // AppConstants is updated for every fix, including fixes that fail the zero check
            // below.
            AppConstants.myLat = location.latitude
            AppConstants.myLng = location.longitude
            Log.i("MyLocation", "latitude : ${location.latitude}")
            Log.i("MyLocation", "longitude : ${location.longitude}")
            // Both coordinates must be nonzero, so a fix at lat 0.0, lng 12.5 is stored but is not
            // geocoded and does not stop updates.
            if (location.latitude != 0.0 && location.longitude != 0.0) {
                findAddressLocation(location.latitude, location.longitude)

                // After the first usable fix, the client is disconnected and updates are removed,
                // so later movement is not tracked here.
                if (googleApiClient.isConnected()) {
                    googleApiClient.disconnect()
                }
                stopLocationUpdates()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Reverse geocoding runs as a task whose callback writes AppConstants.myAddress; on failure
     * the previous address is left unchanged.
     */
    private fun findAddressLocation(lat: Double, lon: Double) {
        try {
            val reverseGeocodeTask = ReverseGeocodeTask(
                    this@ParkingOptionsActivity,
                    org.osmdroid.util.GeoPoint(lat, lon),
                    object : ReverseGeocodeTask.ReverseGeocodeCallback {
                        override fun onLocationFetched(myAddress: String?) {
                            AppConstants.myAddress = myAddress
                        }

                        override fun onFetchingFailed() {

                        }
                    })
            reverseGeocodeTask.execute()
        } catch (e: Exception) {
        }
    }



    @Suppress("DEPRECATION")
    private fun getAdBannerSizeDynamicallyGps(): AdSize {
        var adWidth = 0
        var bound: Rect? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            bound = windowMetrics.bounds

        } else {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            adWidth = outMetrics.widthPixels
        }
        // bound stays null below API 30, so the width from the else branch is kept.
        bound?.let {
            adWidth = bound.width()
        }
        val density = resources.displayMetrics.density
        adWidth = (adWidth / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }


    private fun gpsNavigationBannerAdsSmall() {
        val constraintLayout: ConstraintLayout = findViewById(R.id.bannerConstrait)
        val container: LinearLayout = view!!.findViewById(R.id.adContainer)
        val adSize = getAdBannerSizeDynamicallyGps()
        val adView = AdView(this)
        adView.setAdSize(adSize)
        // Loading and placement are handed to AdsManager with the container, the layout and the
        // computed size.
        AdsManager.loadGPSNavigationBannerForMainMediation(
            container,
            constraintLayout,
            this,
            adSize
        )
    }

    override fun onConnected(bundle: Bundle?) {
        try {
            // Returns silently unless fine or coarse location is granted, so no updates are
            // requested without permission.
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
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this)
        } catch (e: Exception) {
        }
    }

    /**
     * Suspension is ignored, and no reconnect is attempted.
     */
    override fun onConnectionSuspended(i: Int) {

    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    private fun stopLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
        } catch (e: Exception) {
        }
    }


}
