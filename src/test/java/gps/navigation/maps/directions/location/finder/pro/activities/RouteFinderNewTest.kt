/*
 * Exercises the route finder's ViewPager tabs (by map, by address and by coordinates), checking
 * each time the route screen intent that the final press should start. Every test opens the
 * activity on one tab, finds that tab's fragment view, types or speaks places into it and presses
 * the navigation card. Place lookups come back asynchronously, so results are awaited with waitFor
 * rather than read at once. The user's own fix and address live in AppConstants statics set before
 * each test, and those values come back as the start point whenever no start is typed.
 */
package gps.navigation.maps.directions.location.finder.pro.activities

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import app.core.ViewIds
import app.location.AppConstants
import app.location.fragments.ByAddressFragment
import app.location.fragments.ByCoordinatesFragment
import app.location.fragments.ByMapFragment
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking.NavigationReadyActivityOSM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.CountDownLatch

/** The route finder's three tabs, each ending in the route screen with lat, lng, d_lat, d_lng. */
@RunWith(RobolectricTestRunner::class)
class RouteFinderNewTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun myFix() { // the dashboard stores the fix and its address on the way in
        // These are statics that outlive a single test, so setting them every time gives each test
        // the same start point of 51.5074, -0.1278 and the same address.
        AppConstants.myLat = 51.5074; AppConstants.myLng = -0.1278; AppConstants.myAddress = "London, England, United Kingdom"
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Setting currentItem and idling lets the pager create and attach the chosen page. Because the
     * pager can also keep neighbouring pages, the fragment is picked by class: tab 0 is the map
     * page, 1 the address page and 2 the coordinates page.
     */
    private fun open(tab: Int): Pair<RouteFinderNew, View> {
        val activity = Robolectric.buildActivity(RouteFinderNew::class.java).setup().get()
        activity.findViewById<ViewPager>(R.id.mypager).currentItem = tab
        shadowOf(Looper.getMainLooper()).idle()
        val type = listOf(ByMapFragment::class.java, ByAddressFragment::class.java, ByCoordinatesFragment::class.java)[tab]
        return activity to activity.supportFragmentManager.fragments.first { type.isInstance(it) }.requireView()
    }

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun routeStarted(lat: Double, lng: Double, dLat: Double, dLng: Double) {
        var next: Intent? = null
        // The route intent may start only after a background lookup returns, so it is polled for.
        // The 0.0 default makes a missing extra show up as a wrong number in the list comparison.
        waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(NavigationReadyActivityOSM::class.java.name, next!!.component!!.className)
        assertEquals(listOf(lat, lng, dLat, dLng), listOf("lat", "lng", "d_lat", "d_lng").map { next!!.getDoubleExtra(it, 0.0) })
    }

    @Test
    fun byMapLooksUpAndMarksTheDestinationThenOpensTheRoute() {
        val (_, tab) = open(0)
        val map = tab.findViewById<MapView>(ViewIds.mapViewFrag)
        // The grey GPS button fills the start field from AppConstants.myAddress and drops a marker
        // at the stored fix, but with no destination yet the navigation press only shows a toast.
        tab.findViewById<View>(ViewIds.gps_grey_img).performClick()
        assertEquals("London, England, United Kingdom", tab.findViewById<EditText>(ViewIds.currentLocation).text.toString())
        assertEquals(51.5074, map.overlays.filterIsInstance<Marker>().last { it.title.startsWith("London") }.position.latitude, 1e-6)
        tab.findViewById<View>(ViewIds.navigation_card_view).performClick()
        assertEquals("Location Missing", ShadowToast.getTextOfLatestToast())

        tab.type(ViewIds.txtView_destinaton, "Manchester")
        tab.findViewById<View>(ViewIds.search_icon2).performClick()
        waitFor { map.overlays.filterIsInstance<Marker>().any { it.title == "Manchester" } }
        assertEquals(53.48095, map.overlays.filterIsInstance<Marker>().first { it.title == "Manchester" }.position.latitude, 1e-6)
        tab.findViewById<View>(ViewIds.navigation_card_view).performClick()
        // The start is the stored fix, and the destination is the Manchester marker's position.
        routeStarted(51.5074, -0.1278, 53.48095, -2.23743)

        tab.type(ViewIds.txtView_destinaton, "Nowhereville Xyz") // a search that finds nothing forgets Manchester
        tab.findViewById<View>(ViewIds.search_icon2).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Location Not Find" }
        // Only the start marker is left, and the next press behaves as if no destination had ever
        // been found.
        assertEquals(listOf("London, England, United Kingdom"), map.overlays.filterIsInstance<Marker>().map { it.title })
        tab.findViewById<View>(ViewIds.navigation_card_view).performClick()
        assertEquals("Location Missing", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun byAddressTakesASpokenDestinationAndLooksUpBoth() {
        val (activity, tab) = open(1)
        // A typed start of London is looked up as well, which is why the route below begins at
        // 51.50853, -0.12574 instead of the stored 51.5074, -0.1278.
        tab.type(ViewIds.currentLocation, "London")
        tab.findViewById<View>(ViewIds.mic_icon2).performClick()
        val speech = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.action)
        shadowOf(activity).receiveResult(speech.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Paris")))
        assertEquals("Paris", tab.findViewById<EditText>(ViewIds.txtView_destinaton).text.toString())

        tab.findViewById<View>(ViewIds.navigation_card_view).performClick()
        val fragment = activity.supportFragmentManager.fragments.first { it is ByAddressFragment } as ByAddressFragment
        // destLat leaves 0.0 once the destination lookup returns, and originLat leaves the stored
        // 51.5074 once the start lookup does; the extra 2 s of looper time lets any step posted
        // after both answers run.
        waitFor { fragment.destLat != 0.0 && fragment.originLat != 51.5074 } // both lookups back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        routeStarted(51.50853, -0.12574, 48.85341, 2.3488)
    }

    private fun byAddress(from: String, to: String): Pair<RouteFinderNew, View> = open(1).also { (_, tab) ->
        tab.type(ViewIds.currentLocation, from)
        tab.type(ViewIds.txtView_destinaton, to)
        tab.findViewById<View>(ViewIds.navigation_card_view).performClick()
    }

    @Test
    fun byAddressWaitsForSlowLookups() {
        val network = CountDownLatch(1)
        // The serial executor runs one task at a time, so this blocker holds back every AsyncTask
        // queued after it until the latch is released. Three seconds of looper time pass while it
        // is blocked, and the route must still start once it is released.
        AsyncTask.SERIAL_EXECUTOR.execute { network.await() } // the lookups queue behind a slow answer
        byAddress("London", "Paris")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        network.countDown()
        routeStarted(51.50853, -0.12574, 48.85341, 2.3488)
    }

    @Test
    fun byAddressForgetsTheLastDestination() {
        val (_, tab) = byAddress("London", "Paris")
        routeStarted(51.50853, -0.12574, 48.85341, 2.3488)
        // An empty destination must not reuse Paris from the route that was just started.
        tab.type(ViewIds.txtView_destinaton, "")
        tab.findViewById<View>(ViewIds.navigation_card_view).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { ShadowToast.getTextOfLatestToast() == "Location Missing" }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun byAddressAStartThatIsNotFoundStartsNothing() {
        // An unknown start ends in the same toast as a missing destination, and no route is
        // started.
        byAddress("Nowhereville Xyz", "Paris")
        waitFor { ShadowToast.getTextOfLatestToast() == "Location Missing" }
        assertEquals("Location Missing", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun byAddressLeftWhileLookingUpStartsNothing() {
        val (activity, _) = byAddress("London", "Paris")
        val fragment = activity.supportFragmentManager.fragments.first { it is ByAddressFragment } as ByAddressFragment
        // commitNow removes the fragment at once, before the lookups it started can answer. Those
        // lookups still fill its fields, but leaving the tab must keep the route from starting.
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        waitFor { fragment.destLat != 0.0 && fragment.originLat != 51.5074 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun byCoordinatesFillsMyPositionAndTakesFourNumbers() {
        val (_, tab) = open(2)
        // This button id comes from R rather than ViewIds. With no destination, the press after it
        // gives Location Not Found.
        tab.findViewById<View>(R.id.currentLocation).performClick()
        tab.findViewById<View>(ViewIds.navigation_card_view).performClick()
        assertEquals("Location Not Found", ShadowToast.getTextOfLatestToast())
        // A lone minus sign is not a number, so the pair still counts as no destination; the route
        // starts only once both fields parse.
        tab.type(ViewIds.des_latitude, "-")
        tab.type(ViewIds.des_longitude, "2.3488")
        tab.findViewById<View>(ViewIds.navigation_card_view).performClick()
        assertEquals("Location Not Found", ShadowToast.getTextOfLatestToast())
        tab.type(ViewIds.des_latitude, "48.85341")
        tab.findViewById<View>(ViewIds.navigation_card_view).performClick()
        routeStarted(51.5074, -0.1278, 48.85341, 2.3488)
    }
}
