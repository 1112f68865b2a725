/*
 * Drives the navigation screen and the voice navigation screen under Robolectric, with a GPS fix
 * simulated in London before each test. A destination arrives either as a GeoName from the search
 * screen or as words from the speech recogniser, and both are faked with receiveResult. navigate
 * then taps the given button and checks that the NavigationReadyActivityOSM intent carries my
 * position as lat and lng and the destination as d_lat and d_lng. Voice navigation takes my
 * position from the AppConstants static fields, so its test sets them itself.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.speech.RecognizerIntent
import android.view.View
import android.widget.TextView
import app.core.ViewIds
import app.geocoder.AdminCode
import app.geocoder.GeoName
import app.location.AppConstants
import gps.navigation.maps.directions.location.finder.pro.GeoNamingClasses.GPSNavigationGeoNameActivity
import gps.navigation.maps.directions.location.finder.pro.activities.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Navigation (a destination searched, spoken or typed, then the route from my position) and voice navigation. */
@RunWith(RobolectricTestRunner::class)
class NavigationNewTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun locationOnInLondon() {
        // The permission is granted and the GPS provider enabled before the fix is simulated. The
        // London fix is the origin that navigate expects in every route.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5074; longitude = -0.1278 })
    }

    /**
     * Stops Koin so the next test's application can start it again.
     */
    @After
    fun tearDown() = stopKoin()

    private fun navigate(activity: Activity, button: Int, dLat: Double, dLng: Double) {
        var next: Intent? = null
        // Drains the intents already recorded, so the wait below can only be met by the intent
        // that this click starts.
        while (shadowOf(app).nextStartedActivity != null) Unit // the search and speech screens already seen
        activity.findViewById<View>(button).performClick()
        waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(NavigationReadyActivityOSM::class.java.name, next!!.component!!.className)
        // A missing extra reads as 0.0. All four values are compared at once: the London origin
        // first, then the expected destination.
        assertEquals(listOf(51.5074, -0.1278, dLat, dLng), listOf("lat", "lng", "d_lat", "d_lng").map { next!!.getDoubleExtra(it, 0.0) })
    }

    private fun speak(activity: Activity, words: String) {
        activity.findViewById<View>(ViewIds.voice_navigation_icon).performClick()
        // The speech request is captured, not run. Its result is handed straight back, and the
        // destination field must then show exactly the spoken words.
        val speech = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.action)
        shadowOf(activity).receiveResult(speech.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(words)))
        assertEquals(words, activity.findViewById<TextView>(ViewIds.txtView_destinaton).text.toString())
    }

    @Test
    fun navigationShowsMeThenRoutesToASearchedAndASpokenPlace() {
        val activity = Robolectric.buildActivity(NavigationNew::class.java).setup().get()
        val map = activity.findViewById<MapView>(ViewIds.mapViewnavigation)
        // The position marker can appear after setup, so the test waits for it. The first marker
        // is my position, titled with the London address.
        waitFor { map.overlays.any { it is Marker } }
        val me = map.overlays.filterIsInstance<Marker>().first()
        assertEquals("London, England, United Kingdom", me.title)
        assertEquals(51.5074, me.position.latitude, 1e-9)

        activity.findViewById<View>(ViewIds.navigation_btn).performClick()
        // With no destination chosen yet, the button only shows a toast and starts nothing.
        assertEquals("Destination Missing", ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(ViewIds.txtView_destinaton).performClick()
        val search = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GPSNavigationGeoNameActivity::class.java.name, search.intent.component!!.className)
        // Of these fields, the strings "53.48095" and "-2.23743" are the ones the route uses. They
        // reappear as d_lat and d_lng in the navigate check below.
        val manchester = GeoName("ENG", "-2.23743", 2643123, "Manchester", "2635167", "P", 395515, "GB", "Manchester",
            "city", AdminCode("ENG"), "United Kingdom", "seat of a second-order administrative division", "England", "53.48095", "PPLA2")
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("GEONAME_CLASS_TO_ACTIVITY_RESULTS", manchester))
        assertEquals("Manchester", activity.findViewById<TextView>(ViewIds.txtView_destinaton).text.toString())
        navigate(activity, ViewIds.navigation_btn, 53.48095, -2.23743)

        // Speaking a place replaces Manchester as the destination, so the second route ends at the
        // spoken place's coordinates instead.
        speak(activity, "Paris")
        navigate(activity, ViewIds.navigation_btn, 48.85341, 2.3488)
    }

    @Test
    fun voiceNavigationLooksUpTheSpokenPlaceAndRoutesFromMe() {
        // Zero in both fields counts as no stored fix. That gives "Location Missing" even though
        // the LocationManager itself has a London fix.
        AppConstants.myLat = 0.0; AppConstants.myLng = 0.0
        var activity = Robolectric.buildActivity(VoiceNavigationNew::class.java).setup().get()
        speak(activity, "Paris")
        activity.findViewById<View>(ViewIds.navigation_card_view).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Location Missing", ShadowToast.getTextOfLatestToast()) // no fix stored yet

        AppConstants.myLat = 51.5074; AppConstants.myLng = -0.1278 // as the dashboard stores it
        // A fresh activity is built after the fix is stored, and the place is spoken again for it
        // before routing.
        activity = Robolectric.buildActivity(VoiceNavigationNew::class.java).setup().get()
        speak(activity, "Paris")
        navigate(activity, ViewIds.navigation_card_view, 48.85341, 2.3488)
    }
}
