/*
 * Shows a compass dial driven by the orientation sensor, together with the latitude, longitude and
 * address already held in AppConstants, plus an adaptive banner ad. The sensor listener is
 * registered in onResume and removed in onPause, and each reading updates the degree text and
 * animates the dial from currentgpsNavigationDegree to a new angle. On the location side,
 * onConnected asks for fused updates when fine or coarse permission is granted. onLocationChanged
 * stores the coordinates in AppConstants and starts a reverse geocode, whose AddressCallback
 * writes AppConstants.myAddress, then stops updates. The text views are filled only once in
 * onCreate, so values that arrive later appear the next time the screen opens.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.CompassAndCurrency

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

import org.osmdroid.util.GeoPoint

import ads.manager.AdsManager.loadGPSNavigationBannerForMainMediation
import ads.manager.InterstitialAds.logAnalyticsForClicks
import app.location.AppConstants
import app.location.GpsChecker
import app.location.ReverseGeocodeTask

import gps.navigation.maps.directions.location.finder.pro.R

import java.util.ArrayList

class CompassActivity : AppCompatActivity(), SensorEventListener, LocationListener, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    /**
     * Angle in degrees that the dial was last rotated to, and the start of the next animation. It
     * is never reduced to 0–360, so over many readings it can grow past a full turn.
     */
    var currentgpsNavigationDegree = 0.0f
    private var gpsNavigationSensorManager: SensorManager? = null
    private var gpsNavigationSensor: Sensor? = null
    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Ad slot view looked up in onCreate; it must be set before gpsNavigationBannerAdsSmall runs,
     * which searches for the ad container inside it.
     */
    var view: View? = null
    /**
     * Request code passed with the location permission request.
     */
    val GPS_REQUEST_ID_PERMISSIONS = 511

    //ads
    private fun gpsNavigationBannerAdsSmall() {
        // Finds the container inside the ad slot and hands it to the shared mediation loader,
        // along with the outer layout and the width-based adaptive size.
        val gpsNavigationBannerLayout: ConstraintLayout = findViewById(R.id.bannerConstrait)
        val gpsNavigationAdContainer: LinearLayout? = view!!.findViewById(R.id.adContainer)
        val adViewItem = AdView(this)
        val adSize = getAdBannerSizeDynamicallyGps()
        adViewItem.setAdSize(adSize)
        loadGPSNavigationBannerForMainMediation(gpsNavigationAdContainer,gpsNavigationBannerLayout,this,adSize)
    }
    /**
     * The reverse geocode runs asynchronously, and its result reaches the app only through
     * AddressCallback. An exception while building the task is swallowed, so the stored address
     * stays as it was.
     */
    private fun findAddressLocation( latitude: Double, longitude: Double) {
        try {
            val geocodePoint = GeoPoint(latitude, longitude)
            ReverseGeocodeTask(this, geocodePoint, AddressCallback()).execute()
        } catch (e: Exception) {

        }
    }

    /**
     * On API 30 and above the width of the full window bounds is used; older versions read
     * widthPixels from the default display. Pixels are divided by density to get dp, e.g. 1080 px
     * at density 2.75 gives 392.7, which toInt truncates to 392.
     */
    private fun getAdBannerSizeDynamicallyGps(): AdSize {
        val gpsNavigationDisplayMetrics: DisplayMetrics?
        var gpsNavigationBounds: Rect? = null
        var gpsNavigationWidthPixels: Int? = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val gpsNavigationWindowMetrics = windowManager.currentWindowMetrics
            gpsNavigationBounds = gpsNavigationWindowMetrics.bounds
        } else {
            gpsNavigationDisplayMetrics = DisplayMetrics()
            windowManager.defaultDisplay?.getMetrics(gpsNavigationDisplayMetrics)
            gpsNavigationWidthPixels = gpsNavigationDisplayMetrics?.widthPixels
        }

        val gpsNavigationDensity = resources.displayMetrics.density

        // Bounds are preferred, then the display width, then 0f when neither was obtained.
        val gpsNavigationAdWidthPixels =
            gpsNavigationBounds?.width()?.toFloat() ?: gpsNavigationWidthPixels?.toFloat() ?: 0f

        val gpsNavigationAdWidth = (gpsNavigationAdWidthPixels / gpsNavigationDensity)

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, gpsNavigationAdWidth.toInt())
    }
    /**
     * Exceptions from removing updates are ignored, so calling this when no updates are active has
     * no visible effect.
     */
    private fun stopLocationUpdates() {
        try{
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
        }catch (e : Exception){
        }

    }
    /**
     * Returns true only when fine location is already granted; coarse alone does not count.
     * Otherwise it starts the asynchronous system request and returns false without waiting for
     * the user's answer.
     */
    fun gpsToolCheckRequestPermissions(): Boolean {
        val permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
        val permissionsNeeded = ArrayList<String>()
        if (permission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsNeeded.toTypedArray(), GPS_REQUEST_ID_PERMISSIONS)
            return false
        }
        return true
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onBackPressed() {
        super.onBackPressed()
        logAnalyticsForClicks("CompassActivity_onBackPressed",this)

    }



    override fun onConnected(p0: Bundle?) {
        try {
            if ((ContextCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(
                            this, Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED)
            ) {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this)

            }
        }catch (e : Exception){
        }

    }




    override fun onConnectionSuspended(p0: Int) {
    }

    override fun onConnectionFailed(p0: ConnectionResult) {
    }
    /**
     * The permission request above does not block, so the check at the next step sees the state
     * from before the user answers. On a first launch without permission, the "first" flag and the
     * GPS check are skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compass)
        logAnalyticsForClicks("CompassActivity_onCreate",this)
        sharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE)
        view = findViewById(R.id.smallAd)


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gpsToolCheckRequestPermissions()
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Records first=false in preferences named after the package, but only once fine
            // location is granted.
            val edit: SharedPreferences.Editor = sharedPreferences.edit()
            edit.putBoolean("first", false)
            edit.apply()
            GpsChecker.checkGps(this)
        }
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        // Looks up the orientation sensor and shows a toast if the device has none; onResume still
        // attempts registration with that sensor.
        gpsNavigationSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        gpsNavigationSensorManager?.let {
            gpsNavigationSensor = it.getDefaultSensor(Sensor.TYPE_ORIENTATION)
            if (gpsNavigationSensor == null) {
                Toast.makeText(this, "This Device does not have Compass Sensor !", Toast.LENGTH_LONG).show()
            }
        }
        // Shows whatever AppConstants holds at this moment; any failure here leaves the layout's
        // default text.
        try{
            findViewById<TextView>(R.id.lat).text = "latitude: ${AppConstants.myLat}"
            findViewById<TextView>(R.id.lng).text = "longitude: ${AppConstants.myLng}"
            findViewById<TextView>(R.id.address).text = AppConstants.myAddress.toString()

        }catch (e : Exception){

        }
        gpsNavigationBannerAdsSmall()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the activity and writes only
     * to shared AppConstants. A failed lookup leaves the previous address in place.
     */
    class AddressCallback : ReverseGeocodeTask.ReverseGeocodeCallback {
        override fun onLocationFetched(address: String?) {
            AppConstants.myAddress = address
        }

        override fun onFetchingFailed() {

        }
    }

    /**
     * Coordinates are stored on every fix, but geocoding and stopping happen only when both are
     * non-zero. For example, a fix of (0.0, 12.5) is stored, yet updates keep running.
     */
    override fun onLocationChanged(location: Location) {
        try {

            AppConstants.myLat = location.latitude
            AppConstants.myLng = location.longitude

            if (location.latitude != 0.0 && location.longitude != 0.0) {
                findAddressLocation(location.latitude, location.longitude)
                // After the first usable fix, the client is disconnected and updates are removed,
                // so each connection yields a single fix.
                if (googleApiClient.isConnected) {
                    googleApiClient.disconnect()
                }
                stopLocationUpdates()
            }

        } catch (e: Exception) {
        }
    }
    /**
     * Unregistering here, paired with registering in onResume, stops sensor events while the
     * screen is not in the foreground.
     */
    override fun onPause() {
        try {
            gpsNavigationSensorManager?.unregisterListener(this)
        } catch (e: Exception) {
        }
        super.onPause()

    }
    override fun onResume() {
        super.onResume()

        try {
            // SENSOR_DELAY_FASTEST delivers frequent events, and each one starts a new animation
            // on the dial.
            gpsNavigationSensorManager?.registerListener( this, gpsNavigationSensor, SensorManager.SENSOR_DELAY_FASTEST)
        } catch (e: Exception) {
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // A null event throws here; other sensor types are ignored.
        if (Sensor.TYPE_ORIENTATION == event!!.sensor.type) {
            // values[0] is the azimuth in degrees; rounding gives a whole number for the label,
            // e.g. 359.6 shows as 360°.
            val gpsNavigationAzimuth = Math.round(event.values[0])
            findViewById<TextView>(R.id.degreeGPS).text = "$gpsNavigationAzimuth°"

            // Negated so the dial turns against the heading and its north mark keeps pointing
            // north, e.g. heading 90° rotates the image to -90°. Of the angles a whole turn apart,
            // the one nearest the current angle is taken, so crossing north is a small step.
            val gpsNavigationNegativeCompass = currentgpsNavigationDegree +
                ((-event.values[0] - currentgpsNavigationDegree) % 360f + 540f) % 360f - 180f

            // The dial rotates about its centre. Example: current -350 and a reading of 5 give
            // ((-5+350)%360+540)%360-180 = -15, so the target is -365, a small 15° step instead of
            // a jump of 345°.
            val gpsNavigationRa = RotateAnimation(
                currentgpsNavigationDegree,
                gpsNavigationNegativeCompass,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            // Keeps the image at the end angle; without this, it would snap back to the layout's
            // rotation between readings.
            gpsNavigationRa.fillAfter = true
            gpsNavigationRa.setDuration(210)
            findViewById<ImageView>(R.id.compassGPS).startAnimation(gpsNavigationRa)
            // Saved so the next animation starts where this one ended.
            currentgpsNavigationDegree = gpsNavigationNegativeCompass
        }
    }
    override fun onAccuracyChanged(p0: Sensor?, p1: Int) {

    }

}
