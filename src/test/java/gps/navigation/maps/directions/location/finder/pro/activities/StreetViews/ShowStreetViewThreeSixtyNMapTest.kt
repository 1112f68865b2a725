/*
 * Tests the 360° viewer. Its intent carries a title under "Country" and three panorama ids; it
 * loads the first through Picasso, and tapping a thumbnail loads the panorama that thumbnail
 * showed. setUp installs a Picasso whose request transformer records the "id" query parameter of
 * every request in asked, so the tests see which panoramas were requested and in what order.
 * Images come from the ReplacementServer started once for the class.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.StreetViews

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import gps.navigation.maps.directions.location.finder.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.host.ReplacementServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShowStreetViewThreeSixtyNMapTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ReplacementServer.start().pointSettingsHere()
        }
    }

    /** The panorama ids the viewer asks Picasso for, in order. */
    private val asked = ArrayList<String>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Registers Picasso's content provider under its authority so the library has the
        // application context in this sandbox.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${app.packageName}.com.squareup.picasso")
        // The transformer sees every request before it is sent, records its id and returns the
        // request unchanged. A request without an id fails the test through !!.
        val picasso = Picasso.Builder(app).requestTransformer { asked.add(it.uri.getQueryParameter("id")!!); it }.build()
        // Picasso keeps one instance for the JVM; this test's replaces whatever an earlier test left.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, picasso)
    }

    @After
    fun tearDown() = stopKoin()

    private fun open(): ShowStreetViewThreeSixtyNMap {
        val intent = Intent(RuntimeEnvironment.getApplication(), ShowStreetViewThreeSixtyNMap::class.java)
            .putExtra("Country", "Louvre Museum").putExtra("Places", "France")
            .putExtra("External Link", "p1").putExtra("Internal Link 1", "p2").putExtra("Internal Link 2", "p3")
        return Robolectric.buildActivity(ShowStreetViewThreeSixtyNMap::class.java, intent).setup().get()
    }

    @Test
    fun eachThumbnailShowsThePanoramaItDisplays() {
        val activity = open()
        val loading = activity.findViewById<View>(R.id.loadAnim)
        // Up to 50 rounds of 250 ms device time and 100 ms real sleep give the download about five
        // seconds of real time to finish.
        for (i in 0 until 50) {
            // Picasso batches its results on the device clock: let it run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250))
            if (loading.visibility == View.GONE) break
            Thread.sleep(100)
        }
        assertEquals(View.GONE, loading.visibility)
        assertEquals("Louvre Museum", activity.findViewById<TextView>(R.id.toolbar_text).text.toString())
        // Opening fetches only the first panorama, p1.
        assertEquals(listOf("p1"), asked)

        // image2 shows p3; after it, the thumbnails are p2 and p1, and each opens what it shows.
        for ((thumbnail, panorama) in listOf(R.id.image2 to "p3", R.id.image2 to "p1", R.id.image1 to "p2")) {
            activity.findViewById<View>(thumbnail).performClick()
            // Runs the click's work so the new request is recorded before asked.last() is read.
            shadowOf(getMainLooper()).idle()
            assertEquals(panorama, asked.last())
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.surface_views1).visibility)
    }

    @Test
    fun offlineNoPanoramaIsAsked() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the screen treats itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        open()
        shadowOf(getMainLooper()).idle()
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), asked)
    }
}
