/*
 * Drives the nearby-places screen for museums around a London start point through Robolectric. The
 * activity is built from an intent carrying the start position, icon and category, and the main
 * looper is advanced until the result rows appear. The list, the map markers, the camera, the tap
 * that opens routing and the back button are then checked in turn. The server object starts once
 * for the class, and Koin is stopped after each test so that every activity build begins without a
 * Koin context left from an earlier one.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NearByPlaces

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking.NavigationReadyActivityOSM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.host.ReplacementServer
import java.time.Duration

/**
 * NATIVE graphics mode gives the MapView real layout and drawing, so its bounding box and zoom
 * level below come from an actual sized view.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NearbyPlacesMapActivityTest {

    @After
    fun tearDown() = stopKoin()

    companion object {
        // JUnit 4 needs a static method for @BeforeClass, and @JvmStatic puts one on the class
        // from the companion, so it runs once before any test here.
        @BeforeClass
        @JvmStatic
        fun startServer() {
            ReplacementServer.start().pointSettingsHere()
        }
    }

    @Test
    fun museumsNearTrafalgarSquareAreListedMarkedAndRouted() {
        val app = RuntimeEnvironment.getApplication()
        // The start point and category travel as extras, and the route checked below must begin at
        // these same coordinates.
        val intent = Intent(app, NearbyPlacesMapActivity::class.java)
            .putExtra("streetViewGPSLat", 51.5074).putExtra("streetViewGPSLng", -0.1278)
            .putExtra("streetViewGPSIcon", "ic_np_museum").putExtra("parentCategory", "Museum")
        val activity = Robolectric.buildActivity(NearbyPlacesMapActivity::class.java, intent).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.rv_locations)
        // The loop runs up to 40 steps of 250 ms, at most 10 s of looper time, and stops as soon
        // as the first row is bound; the fixed 2 s after it lets the remaining rows, the markers
        // and the camera settle before counting.
        for (i in 0 until 40) {
            if (rows.childCount > 0) break
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250))
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(2, rows.childCount)
        val first = rows.getChildAt(0)
        assertEquals("The National Gallery", first.findViewById<TextView>(R.id.text_location_title).text)
        assertEquals("Trafalgar Square", first.findViewById<TextView>(R.id.text_location_address).text)
        // From 51.5074,-0.1278 to the gallery at 51.50887,-0.1283 is about 0.164 km north and
        // 0.035 km west, roughly 0.167 km, which shows as 0.2 km at one decimal.
        assertEquals("0.2 km", first.findViewById<TextView>(R.id.text_location_distance).text)
        assertEquals("British Museum", rows.getChildAt(1).findViewById<TextView>(R.id.text_location_title).text)
        // Both places are marked and the camera shows them both.
        val map = activity.findViewById<MapView>(R.id.mapView)
        val markers = map.overlays.filterIsInstance<Marker>()
        assertEquals(listOf("The National Gallery", "British Museum"), markers.map { it.title })
        // Scaling the box by 1.05 gives 5 % slack, so a marker sitting right on the edge still
        // counts as in view.
        assertTrue(markers.all { map.boundingBox.increaseByScale(1.05f).contains(it.position) })
        assertTrue(map.zoomLevelDouble > 12)

        first.findViewById<View>(R.id.cv_root).performClick()
        val route = shadowOf(app).nextStartedActivity
        assertEquals(NavigationReadyActivityOSM::class.java.name, route.component!!.className)
        // lat and lng are the start point from the launching intent, and d_lat and d_lng are the
        // first row's place, so a tap routes from the caller's point to that row.
        assertEquals(51.5074, route.getDoubleExtra("lat", 0.0), 1e-9)
        assertEquals(-0.1278, route.getDoubleExtra("lng", 0.0), 1e-9)
        assertEquals(51.50887, route.getDoubleExtra("d_lat", 0.0), 1e-9)
        assertEquals(-0.1283, route.getDoubleExtra("d_lng", 0.0), 1e-9)

        activity.findViewById<View>(R.id.back).performClick()
        assertTrue(activity.isFinishing)
    }
}
