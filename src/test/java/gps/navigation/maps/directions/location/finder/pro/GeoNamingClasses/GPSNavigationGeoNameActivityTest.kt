/*
 * Opens the place search screen and drives it through its binding: typing for suggestions, the
 * done icon for a geocoder lookup, and the delete icon to leave. picked checks that a screen has
 * finished with RESULT_OK and returns the GeoName it put in its result Intent.
 */
package gps.navigation.maps.directions.location.finder.pro.GeoNamingClasses

import android.app.Activity
import android.os.Looper.getMainLooper
import android.widget.ImageView
import android.widget.TextView
import app.geocoder.GeoName
import gps.navigation.maps.directions.location.finder.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.host.ReplacementServer
import java.time.Duration

/** Place search: GeoNames suggestions from the replacement server, Done through the geocoder, back. */
@RunWith(RobolectricTestRunner::class)
class GPSNavigationGeoNameActivityTest {
    companion object {
        /**
         * Started once for the whole class and not stopped, so every test reaches the same server.
         */
        @JvmStatic @BeforeClass
        fun server() { ReplacementServer.start().pointSettingsHere() }
    }

    @After
    fun tearDown() = stopKoin()

    private fun open() = Robolectric.buildActivity(GPSNavigationGeoNameActivity::class.java).setup().get()

    private fun picked(screen: Activity): GeoName {
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // A missing extra fails here on the !!.
        return shadowOf(screen).resultIntent.getParcelableExtra("GEONAME_CLASS_TO_ACTIVITY_RESULTS")!!
    }

    @Test
    fun typingListsPlacesAndPickingOneReturnsIt() {
        val screen = open()
        screen.binding.editText.setText("Edinburgh")
        val list = screen.binding.recyclerView
        // Polls up to 40 times, each sleeping 50 ms for background work and advancing the main
        // looper 200 ms: at most 2 s of real time and 8 s of looper time, ending as soon as a row
        // is shown.
        for (i in 0 until 40) {
            if (list.childCount > 0) break
            Thread.sleep(50)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        val row = list.getChildAt(0)
        assertEquals("Edinburgh", row.findViewById<TextView>(R.id.tvFlagName).text.toString())
        assertEquals("Edinburgh, city, village,..., United Kingdom", row.findViewById<TextView>(R.id.tvDetails).text.toString())
        assertNotNull(row.findViewById<ImageView>(R.id.ivFlag).drawable)

        row.performClick()
        val place = picked(screen)
        assertEquals("Edinburgh", place.name)
        // lat is compared as text, so its exact digits matter.
        assertEquals("55.95206", place.lat)
    }

    @Test
    fun doneLooksTheTypedTextUpThroughTheGeocoder() {
        val screen = open()
        screen.binding.editText.setText("Qwertyuiop")
        screen.binding.doneIcon.performClick()
        // Text the geocoder cannot place shows a toast and keeps the screen open, so the same
        // screen can be tried again.
        assertEquals("Location not found", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        screen.binding.editText.setText("Manchester")
        screen.binding.doneIcon.performClick()
        val place = picked(screen)
        assertEquals("Manchester", place.name)
        assertEquals(53.48095, place.lat.toDouble(), 1e-6)
        assertEquals(-2.23743, place.lng.toDouble(), 1e-6)
    }

    @Test
    fun delIconLeavesWithNoPlace() {
        val screen = open()
        screen.binding.editText.setText("Paris")
        // The delete icon cancels even with text entered.
        screen.binding.delIcon.performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
