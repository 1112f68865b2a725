/*
 * Checks the route screen end to end. It reads the route from the start and destination extras and
 * draws it as one polyline with a start marker and an arrival marker. It then updates the
 * distance, time, speed, map rotation and next-step text from each simulated GPS fix. Other tests
 * press redraw while the main looper is paused, to check that drawing happens only on the main
 * thread and that a second redraw replaces the first. They also hand over a recording under "path"
 * and follow its MediaPlayer, read by reflection, through play, pause and release.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import gps.navigation.maps.directions.location.finder.pro.activities.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.media.MediaPlayer
import gps.navigation.maps.directions.location.finder.pro.R
import java.time.Duration

/** The route: drawn from the routing stand-in, then followed fix by fix to the last step. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NavigationReadyActivityOSMTest {
    private val app = RuntimeEnvironment.getApplication()
    private val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @After
    fun tearDown() = stopKoin()

    /**
     * Each fix moves at 10 m/s, which the screen shows as 36 km/h, with a bearing of 10 degrees
     * that turns the map to -10. Time and elapsed time are set to now so the fix counts as fresh.
     * idleFor then moves the main looper clock forward a second so the update work posted for the
     * fix runs, and finally waits for then.
     */
    private fun drive(lat: Double, lng: Double, then: () -> Boolean = { true }) {
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; speed = 10f; bearing = 10f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor(then)
    }

    @Before
    fun locationOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /**
     * A route from London to a point about 1.3 km north: 0.012 degrees of latitude is about 1.33
     * km, which the screen shows as "1.3km".
     */
    private val route = Intent(app, NavigationReadyActivityOSM::class.java)
        .putExtra("lat", 51.5074).putExtra("lng", -0.1278).putExtra("d_lat", 51.5194).putExtra("d_lng", -0.1270)

    /** The route screen with its first route drawn and my position known, so redraw can build again. */
    private fun readyToRedraw(): NavigationReadyActivityOSM {
        val activity = Robolectric.buildActivity(NavigationReadyActivityOSM::class.java, route).setup().get()
        // The route counts as drawn once both the start and arrival markers are on the map.
        waitFor { activity.binding.mapNavig.overlays.count { it is Marker } == 2 }
        // No fix is simulated in these tests, so my position is placed on the overlay by hand for
        // redraw to start from.
        activity.myDirectedLocationOverlay!!.location = GeoPoint(51.5074, -0.1278)
        return activity
    }

    /** The route screen handed a one-minute recording under "path". */
    private fun withRecording(): ActivityController<NavigationReadyActivityOSM> {
        // The shadow player only accepts data sources registered beforehand. This one is given a
        // duration of 60000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/route.m4a"), ShadowMediaPlayer.MediaInfo(60000, 0))
        val intent = Intent(app, NavigationReadyActivityOSM::class.java).putExtra("path", "/sdcard/route.m4a")
        return Robolectric.buildActivity(NavigationReadyActivityOSM::class.java, intent).setup()
    }

    /**
     * mediaPlayer is private, so it is read by reflection to check what the play button does to
     * it.
     */
    private fun playerOf(activity: NavigationReadyActivityOSM) =
        NavigationReadyActivityOSM::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(activity) as MediaPlayer

    @Test
    fun theRouteIsDrawnAndFollowedToTheLastStep() {
        val controller = Robolectric.buildActivity(NavigationReadyActivityOSM::class.java, route).setup()
        val activity = controller.get()
        val b = activity.binding
        waitFor { b.mapNavig.overlays.count { it is Marker } == 2 }
        // The polyline has only two points, start and end.
        assertEquals(2, b.mapNavig.overlays.filterIsInstance<Polyline>().single().actualPoints.size)
        assertEquals(listOf("Start", "You have arrived"), b.mapNavig.overlays.filterIsInstance<Marker>().map { it.snippet })
        // The start marker's icon is a bitmap 64 pixels wide.
        assertEquals(64, (b.mapNavig.overlays.filterIsInstance<Marker>().first().icon as android.graphics.drawable.BitmapDrawable).bitmap.width)
        assertEquals(View.GONE, b.progressbar.visibility)
        assertEquals(View.GONE, b.bntPlay.visibility) // no recording handed over

        drive(51.5074, -0.1278) { b.remains.text.toString() == "1.3km" } // at the start: the next step is the arrival
        assertEquals("1.3km", b.remains.text.toString())
        assertEquals("1 minutes", b.remainstime.text.toString())
        assertEquals("36\nkm/h", b.speed.text.toString())
        assertEquals(-10f, b.mapNavig.mapOrientation, 0.01f)
        assertEquals("You have arrived", b.turntxt.text.toString())
        assertEquals("0 m, 0 sec", b.nextstepmeter.text.toString())

        // 51.5134 is 0.006 degrees, about 0.67 km, short of the destination, which shows rounded
        // as "0.7km".
        drive(51.5134, -0.1274) { b.remains.text.toString() == "0.7km" } // half way
        assertEquals("0.7km", b.remains.text.toString())
        // A fix just short of the destination comes first, and the test does not wait on it.
        drive(51.5193, -0.1270) // arriving
        drive(51.5194, -0.1270) { b.remains.text.toString() == "0km" }
        assertEquals("You have arrived", b.turntxt.text.toString())

        // The current-point button centres the map on the last fix at zoom 20.
        b.btnCurrentpoint.performClick()
        assertEquals(51.5194, b.mapNavig.mapCenter.latitude, 1e-4)
        assertEquals(20.0, b.mapNavig.zoomLevelDouble, 0.0)
        b.btnRedraw.performClick()
        assertEquals("Refreshing...", ShadowToast.getTextOfLatestToast())
        waitFor { b.mapNavig.overlays.count { it is Marker } == 2 }
        // Redraw starts again from my latest fix, so the start marker moves to the destination
        // latitude 51.5194.
        assertEquals(51.5194, b.mapNavig.overlays.filterIsInstance<Marker>().first().position.latitude, 1e-9)
        b.btnDismiss.performClick()
        // Dismiss finishes the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theAudioButtonPlaysAndPausesTheRecordingHandedOver() {
        val activity = withRecording().get()
        val player = playerOf(activity)
        activity.binding.bntPlay.performClick()
        assertTrue(player.isPlaying)
        // After play starts, the button image is ic_refresh_icon. After pause it goes back to
        // ic_play.
        assertEquals(R.drawable.ic_refresh_icon, shadowOf(activity.binding.imgPlayer.drawable).createdFromResId)
        activity.binding.bntPlay.performClick()
        assertTrue(!player.isPlaying)
        assertEquals(R.drawable.ic_play, shadowOf(activity.binding.imgPlayer.drawable).createdFromResId)
    }

    @Test
    fun theRouteIsDrawnOnTheMainThread() {
        val b = readyToRedraw().binding
        b.btnRedraw.performClick()
        Thread.sleep(500) // the main looper stands still, so nothing is drawn yet
        // No polyline yet shows that the route is only added once the main looper runs.
        assertEquals(0, b.mapNavig.overlays.count { it is Polyline })
        waitFor { b.mapNavig.overlays.count { it is Marker } == 2 }
        assertEquals(1, b.mapNavig.overlays.count { it is Polyline })
    }

    @Test
    fun aNewRedrawStopsTheRouteStillBeingBuilt() {
        val b = readyToRedraw().binding
        b.btnRedraw.performClick()
        b.btnRedraw.performClick() // tapped again while the first road is still awaited
        // This gives both redraws time to finish. The asserts below then allow only one set of
        // markers and one polyline, so the first build must never reach the map.
        waitFor { b.mapNavig.overlays.count { it is Marker } > 2 }
        assertEquals(2, b.mapNavig.overlays.count { it is Marker })
        assertEquals(1, b.mapNavig.overlays.count { it is Polyline })
    }

    @Test
    fun leavingReleasesTheRecording() {
        val controller = withRecording()
        val player = playerOf(controller.get())
        controller.get().binding.bntPlay.performClick()
        controller.pause().stop().destroy()
        // END is the state a MediaPlayer reaches after release, so leaving the screen while it
        // plays must release the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }
}
