/*
 * Checks that LocationRepository passes every GPS fix from the shadow LocationManager to its
 * LocationChangeListener, in order, until stopLocation is called. The test never starts it, so the
 * repository begins listening when constructed; the permission grant and the enabled provider
 * therefore come first.
 */
package gps.navigation.maps.directions.location.finder.pro.location

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import app.callback.LocationChangeListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.koin.core.context.stopKoin
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LocationRepositoryTest {

    @After
    fun tearDown() = stopKoin()
    private val context = RuntimeEnvironment.getApplication()

    /**
     * A GPS fix stamped with the current wall and boot clocks so it looks fresh.
     */
    private fun fix(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lng; time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    @Test
    fun deliversEveryFixUntilStopped() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val received = ArrayList<Location>()
        val repository = LocationRepository(context, object : LocationChangeListener {
            override fun onLocationChanged(location: Location) { received.add(location) }
        })

        shadowOf(locationManager).simulateLocation(fix(51.5, -0.12))
        // A second of device time lets the listener callback queued on the main looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(locationManager).simulateLocation(fix(51.6, -0.13))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Both fixes arrive, in the order they were sent.
        assertEquals(listOf(51.5, 51.6), received.map { it.latitude })

        repository.stopLocation()
        shadowOf(locationManager).simulateLocation(fix(51.7, -0.14))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The third fix, sent after stopLocation, does not arrive.
        assertEquals(2, received.size)
    }
}
