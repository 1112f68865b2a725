/*
 * Checks location helpers against Robolectric's shadow system services: distance on a sphere, the
 * GPS prompt from GpsChecker, and which network counts as internet. Each test changes shadow state
 * step by step and checks the helper after each change.
 */
package app.location

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import app.location.gps.LocationUtils
import gps.navigation.maps.directions.location.finder.pro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class LocationRulesTest {

    @After
    fun tearDown() = stopKoin()
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun distanceIsInMetresOnTheSphere() {
        // One degree along a meridian is 1/360 of the circumference.
        assertEquals(111195.08, DistanceCalculator.computeDistanceBetween(GeoPoint(10.0, 5.0), GeoPoint(11.0, 5.0)), 0.01)
        // London to Paris is about 344 km whichever way it is measured.
        val londonParis = DistanceCalculator.computeDistanceBetween(GeoPoint(51.5074, -0.1278), GeoPoint(48.8566, 2.3522))
        assertEquals(343_500.0, londonParis, 1_500.0)
        // Swapping the two points gives the same distance to within 1e-6 m.
        assertEquals(londonParis, DistanceCalculator.computeDistanceBetween(GeoPoint(48.8566, 2.3522), GeoPoint(51.5074, -0.1278)), 1e-6)
    }

    @Test
    fun gpsOffPromptsForTheLocationSettings() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        // The app theme is applied before checkGps builds its dialog on this activity.
        activity.setTheme(R.style.AppTheme)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        GpsChecker.checkGps(activity)
        assertNull(ShadowDialog.getLatestDialog())

        // GPS off with the network provider on still counts as location enabled, yet checkGps
        // prompts, so it looks only at the GPS provider.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        assertTrue(LocationUtils.isLocationEnabled(context))
        GpsChecker.checkGps(activity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets anything the click posted run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        assertFalse(LocationUtils.isLocationEnabled(context))
    }

    @Test
    fun onlyWifiOrCellularCountsAsInternet() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow's default active network; its capabilities are swapped below.
        val network = cm.activeNetwork
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(network, capabilities)
        assertTrue(NetworkUtils.isInternetOn(context))

        val ethernet = ShadowNetworkCapabilities.newInstance()
        shadowOf(ethernet).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        shadowOf(cm).setNetworkCapabilities(network, ethernet)
        // Only the transport type differs from the Wi-Fi check, so the answer depends on it alone.
        assertFalse(NetworkUtils.isInternetOn(context))

        shadowOf(cm).setNetworkCapabilities(network, capabilities)
        // The Wi-Fi capabilities are restored, but with no active network info the answer is
        // false, so both must be present.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertFalse(NetworkUtils.isInternetOn(context))
    }
}
