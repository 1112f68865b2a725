/*
 * Runs GeocodeTask and ReverseGeocodeTask synchronously and reads their callbacks into local
 * results. The failed field is shared by every geocode call in a test and is only ever set, never
 * cleared.
 */
package app.location

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GeocodeTaskTest {

    @After
    fun tearDown() = stopKoin()
    private val context = RuntimeEnvironment.getApplication()

    private var failed = false

    private fun geocode(address: String): GeoPoint? {
        var found: GeoPoint? = null
        GeocodeTask(context, address, object : GeocodeTask.GeocodeCallback {
            override fun onLocationFetched(location: GeoPoint?) { found = location }
            override fun onFetchingFailed() { failed = true }
        }).executeOnExecutor(Runnable::run)
        shadowOf(Looper.getMainLooper()).idle()
        return found
    }

    private fun reverseGeocode(point: GeoPoint): String? {
        var found: String? = null
        ReverseGeocodeTask(context, point, object : ReverseGeocodeTask.ReverseGeocodeCallback {
            override fun onLocationFetched(location: String?) { found = location }
            override fun onFetchingFailed() {}
        }).executeOnExecutor(Runnable::run)
        shadowOf(Looper.getMainLooper()).idle()
        return found
    }

    @Test
    fun geocodesAPlaceNameToItsCoordinates() {
        val london = geocode("London")!!
        assertEquals(51.50853, london.latitude, 1e-6)
        assertEquals(-0.12574, london.longitude, 1e-6)
        // No match is reported as a failure, not as a place at (0, 0).
        assertEquals(null, geocode("Nowhereville Xyz"))
        assertTrue(failed)
    }

    @Test
    fun reverseGeocodesAPointToTheNearestPlace() {
        assertEquals("London, England, United Kingdom", reverseGeocode(GeoPoint(51.51, -0.13)))
        // A point with no nearby place still succeeds with the fallback text Location, since only
        // onLocationFetched sets found.
        assertEquals("Location", reverseGeocode(GeoPoint(0.0, -30.0)))
    }
}
