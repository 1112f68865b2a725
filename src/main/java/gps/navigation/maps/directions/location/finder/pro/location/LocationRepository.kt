/*
 * Construction registers this object with LocationManager from init, so updates begin before the
 * constructor returns. Each fix is forwarded to the listener unchanged. Nothing here unregisters
 * except stopLocation, so the owner calls it when it no longer wants fixes.
 */
package gps.navigation.maps.directions.location.finder.pro.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import app.callback.LocationChangeListener

/**
 * Continuous location updates from the moment it is made: each fix goes to the listener on the
 * main thread until stopLocation(). The caller must already hold the location permission.
 */
class LocationRepository(context: Context, private val listener: LocationChangeListener) : LocationListener {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    init {
        startLocation()
    }

    @SuppressLint("MissingPermission")
    private fun startLocation() {
        // GPS gives the speed and bearing that navigation shows; the network is used only while GPS is off.
        val provider = if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        ) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
        // A 1000 ms minimum interval with a 0 m minimum distance means a fix can arrive every
        // second even when the device is standing still.
        locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, this, Looper.getMainLooper())
    }

    override fun onLocationChanged(location: Location) {
        listener.onLocationChanged(location)
    }

    fun stopLocation() {
        locationManager.removeUpdates(this)
    }

    companion object {
        private const val UPDATE_INTERVAL_MS = 1000L
    }
}
