/*
 * isLocationEnabled counts location as on when either the GPS or the network provider is enabled.
 * showEnableGPSDialog shows a two-button dialog, and its Settings button opens the system location
 * settings screen. No result comes back from that screen.
 */
package app.location.gps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog

/**
 * Whether the device's location is switched on, and a prompt that sends the user to the location
 * settings to switch it on.
 */
object LocationUtils {
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either provider is enough, so a device with only network location switched on counts as
        // enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun showEnableGPSDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle("Location is off")
            .setMessage("Turn on location (GPS) to use this feature.")
            .setPositiveButton("Settings") { _, _ ->
                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
