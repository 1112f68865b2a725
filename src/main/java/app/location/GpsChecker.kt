/*
 * Tests only the GPS provider, so it prompts even when network location is on, unlike
 * LocationUtils.isLocationEnabled. When GPS is already on, it does nothing.
 */
package app.location

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import app.location.gps.LocationUtils

/**
 * Asks the user to switch GPS on when it is off.
 */
object GpsChecker {
    fun checkGps(activity: Activity) {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LocationUtils.showEnableGPSDialog(activity)
        }
    }
}
