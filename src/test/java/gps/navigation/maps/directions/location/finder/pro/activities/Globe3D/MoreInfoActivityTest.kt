/*
 * Checks the country facts screen and the map screen it opens, by driving the real activities
 * under Robolectric. The companion starts ReplacementServer once for the whole class. Each test
 * builds MoreInfoActivity through open, which keeps running the main looper until the name field
 * fills or about two seconds pass. The known-country test then feeds the intent captured from the
 * map button into MoreInfoMapActivity. Koin is stopped after every test so the next one can start
 * it again.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.Globe3D

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import gps.navigation.maps.directions.location.finder.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.osmdroid.tileprovider.tilesource.MapBoxTileSource
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.host.ReplacementServer

@RunWith(RobolectricTestRunner::class)
class MoreInfoActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ReplacementServer.start().pointSettingsHere()
        }
    }

    /**
     * Clears Koin's global context, so the application of the next test can start Koin afresh.
     */
    @After
    fun tearDown() = stopKoin()

    /** Opens the facts of [country] and lets the lookup answer (or not) within about two seconds. */
    private fun open(country: String): MoreInfoActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreInfoActivity::class.java).putExtra("country", country)
        val activity = Robolectric.buildActivity(MoreInfoActivity::class.java, intent).setup().get()
        // Each of up to 20 rounds idles the main looper, then sleeps 100 ms, for roughly two
        // seconds in all. An unknown country never fills the name, so for it the loop runs all 20
        // rounds and returns the activity as it stands.
        for (i in 0 until 20) {
            shadowOf(getMainLooper()).idle()
            if (activity.findViewById<TextView>(R.id.name).text.isNotEmpty()) break
            Thread.sleep(100)
        }
        return activity
    }

    private fun MoreInfoActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun countryFactsAndTheCountryOnItsMap() {
        val info = open("\"United States\"")
        assertEquals("United States of America", info.text(R.id.name))
        assertEquals("Washington, D.C.", info.text(R.id.capital))
        // The area shows as a Double with its trailing ".0" followed by " km²". The borders show
        // in a list's bracketed form.
        assertEquals("9629091.0 km²", info.text(R.id.area))
        assertEquals("[CAN, MEX]", info.text(R.id.borders))
        assertEquals("United States dollar [ $ ]", info.text(R.id.currencies))

        info.findViewById<View>(R.id.mapbtn).performClick()
        // The click only records an intent. It is built by hand into a second activity so the
        // marker and tile sources that screen would show can be checked.
        val next = shadowOf(info).nextStartedActivity
        val mapScreen = Robolectric.buildActivity(MoreInfoMapActivity::class.java, next).setup().get()
        val map = mapScreen.findViewById<MapView>(R.id.mapViewInfo)
        val marker = map.overlays.filterIsInstance<Marker>().single()
        assertEquals("usa", marker.title)
        assertEquals(38.0, marker.position.latitude, 1e-9)
        assertEquals(-97.0, marker.position.longitude, 1e-9)

        // The cards are clicked as 2, 3, 1, so each click must move the tile source away from the
        // one set by the click before.
        mapScreen.findViewById<View>(R.id.card2).performClick()
        assertEquals(TileSourceFactory.MAPNIK, map.tileProvider.tileSource)
        mapScreen.findViewById<View>(R.id.card3).performClick()
        assertTrue(map.tileProvider.tileSource is MapBoxTileSource)
        mapScreen.findViewById<View>(R.id.card1).performClick()
        assertEquals(TileSourceFactory.PUBLIC_TRANSPORT, map.tileProvider.tileSource)
    }

    @Test
    fun anUnknownCountryHasNoMap() {
        val info = open("Atlantis")
        // The name is still empty after the wait, so the map button has nothing to place and falls
        // back to a toast without starting any screen.
        assertEquals("", info.text(R.id.name))
        info.findViewById<View>(R.id.mapbtn).performClick()
        assertEquals("Location not found", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(info).nextStartedActivity)
    }
}
