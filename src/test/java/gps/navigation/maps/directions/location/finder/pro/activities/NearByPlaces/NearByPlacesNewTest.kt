/*
 * Checks the nearby-places category grid under Robolectric. categories grants location, simulates
 * a fix at Trafalgar Square, reports Wi-Fi on the active network and zeroes the stored fix before
 * building NearByPlacesNew. tap clicks a category's icon by its visible name. The map intent must
 * then carry the live fix and the category's icon and name. If the network or location is off, a
 * tap starts nothing.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NearByPlaces

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.location.AppConstants
import gps.navigation.maps.directions.location.finder.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NearByPlacesNewTest {

    /**
     * Stops Koin so the next test's application can start it again.
     */
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** The device as the user has it: permission granted, location on at Trafalgar Square, Wi-Fi, no fix stored yet. */
    private fun categories(): NearByPlacesNew {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.5074; longitude = -0.1278; time = System.currentTimeMillis()
        })
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The Wi-Fi capability is set on the current active network, which is what the internet
        // check sees.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        AppConstants.myLat = 0.0
        AppConstants.myLng = 0.0
        return Robolectric.buildActivity(NearByPlacesNew::class.java).setup().get()
    }

    private fun tap(activity: NearByPlacesNew, name: String) {
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView_nearby_places)
        (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_name)?.text == name }
            .findViewById<View>(R.id.siv_icon).performClick()
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun aCategoryOpensTheMapAtMyPosition() {
        val activity = categories()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView_nearby_places)
        // The adapter holds 20 items, and the first child is the section header "Entertainment".
        assertEquals(20, grid.adapter!!.itemCount)
        assertEquals("Entertainment", grid.getChildAt(0).findViewById<TextView>(R.id.tv_section_title).text)
        tap(activity, "Museum")
        val map = shadowOf(app).nextStartedActivity
        assertEquals(NearbyPlacesMapActivity::class.java.name, map.component!!.className)
        // The stored fix is 0.0, so these coordinates come from the simulated London fix.
        assertEquals(51.5074, map.getDoubleExtra("streetViewGPSLat", 0.0), 1e-9)
        assertEquals(-0.1278, map.getDoubleExtra("streetViewGPSLng", 0.0), 1e-9)
        // The icon is passed by its drawable name, along with the category as parentCategory.
        assertEquals("ic_np_museum", map.getStringExtra("streetViewGPSIcon"))
        assertEquals("Museum", map.getStringExtra("parentCategory"))
    }

    @Test
    fun offlineOrLocationOffOpensNothing() {
        val activity = categories()
        // Clearing the active network makes the tap fail the internet check and show a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        tap(activity, "Park")
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast())
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // With the network still off and both providers now off, the tap shows a dialog instead.
        // Neither tap starts the map.
        tap(activity, "Park")
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
