/*
 * Runs the My Location, Saved Locations and Earth Map screens under Robolectric with a London GPS
 * fix, checking what each shows, saves, shares and starts. Lookups that finish off the main thread
 * are awaited with waitFor, which polls a condition while advancing both real and looper time.
 * Saved places go through LocationDatabase, which returns rows in insertion order, and the list
 * shows them by title. ReplacementServer is started once for the class, before any test runs.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.EarthMapSatellite

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper.getMainLooper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.LocationDatabase
import app.dialogs.MapTypeDialog
import app.dialogs.SaveLocationDialog
import app.geocoder.GeoName
import gps.navigation.maps.directions.location.finder.pro.GeoNamingClasses.GPSNavigationGeoNameActivity
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.TilesOverlay
import org.robolectric.util.ReflectionHelpers
import stubs.host.ReplacementServer
import app.dialogs.SaveLocationMessageDialog
import app.location.AppConstants
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS
import gps.navigation.maps.directions.location.finder.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** My Location and Saved Locations, as the user runs them, with the device in central London. */
@RunWith(RobolectricTestRunner::class)
class LocationJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    companion object {
        // JUnit needs @BeforeClass methods to be static, so the companion method is exposed with
        // @JvmStatic.
        @JvmStatic @BeforeClass
        fun server() { ReplacementServer.start().pointSettingsHere() }
    }

    @Before
    fun deviceInLondon() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.5074; longitude = -0.1278; time = System.currentTimeMillis()
        })
    }

    /**
     * Runs at most 40 rounds of a 50 ms sleep plus 200 ms of looper time, two seconds real and
     * eight on the looper. On timeout it returns quietly, and the next assertion reports the
     * failure.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 40) {
            if (done()) return
            Thread.sleep(50)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    /**
     * Only attached children are read, and those without a title view are skipped; in the saved
     * list child 0 has none, so child 1 is the first saved row.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString()
    }

    @Test
    fun myLocationShowsTheAddressAndSavesItWithATitle() {
        val screen = Robolectric.buildActivity(MyLocationGPSNew::class.java).setup().get()
        val address = screen.findViewById<TextView>(R.id.address_my)
        waitFor { address.text.toString() != "Finding your location..." } // the layout's text until the lookup on IO reports
        assertEquals("London, England, United Kingdom", address.text.toString())

        screen.findViewById<android.view.View>(R.id.saveLocation_card_view).performClick()
        val dialog = ShadowDialog.getLatestDialog() as SaveLocationDialog
        // Saving with an empty title only shows the toast, and the single row found later shows
        // that nothing was stored.
        dialog.findViewById<android.view.View>(R.id.save).performClick()
        assertEquals("Title Emply !!!", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.addressTitle).setText("  Office ")
        // The title is stored trimmed: "  Office " is read back as Office.
        dialog.findViewById<android.view.View>(R.id.save).performClick()

        LocationDatabase(app).allData.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            // Columns 1 to 4 hold latitude, longitude, address and title, all read as strings.
            assertEquals(listOf("51.5074", "-0.1278", "London, England, United Kingdom", "Office"), (1..4).map(it::getString))
        }
        // A successful save moves on to the saved list.
        assertEquals(SaveLocationNew::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun savedLocationsListShareDeleteAndBack() {
        val db = LocationDatabase(app)
        db.insertData("51.5074", "-0.1278", "London, England, United Kingdom", "Office")
        db.insertData("48.85341", "2.3488", "Paris, Île-de-France, France", "Hotel")
        val screen = Robolectric.buildActivity(SaveLocationNew::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerHistory)
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf("Office", "Hotel"), rows(list))

        // Child 2 is Hotel, the second saved row, so the shared link carries the Paris
        // coordinates.
        list.getChildAt(2).findViewById<android.view.View>(R.id.share).performClick()
        val chooser = shadowOf(app).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://maps.google.com/maps?saddr=48.85341,2.3488", share.getStringExtra(Intent.EXTRA_TEXT))
        // The subject joins the title and the address with a newline.
        assertEquals("Title: Hotel\n Address: Paris, Île-de-France, France", share.getStringExtra(Intent.EXTRA_SUBJECT))

        // Child 1 is Office; after the delete, both the list and the table hold only Hotel.
        list.getChildAt(1).findViewById<android.view.View>(R.id.delete).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals("DELETED", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Hotel"), rows(list))
        db.allData.use { assertEquals(1, it.count) }

        // This static picks back's target: 1 leads to the dashboard here, and 2 leads to My
        // Location in the next test.
        AppConstants.activityFromPostion = 1
        screen.findViewById<android.view.View>(R.id.back).performClick()
        assertEquals(MainActivityGPS::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun emptyListOffersMyLocationAndBackReturnsThere() {
        val screen = Robolectric.buildActivity(SaveLocationNew::class.java).setup().get()
        // With the table empty, the screen opens this dialog at once, and its save button leads to
        // My Location.
        val dialog = ShadowDialog.getLatestDialog() as SaveLocationMessageDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.save).performClick()
        assertEquals(MyLocationGPSNew::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        AppConstants.activityFromPostion = 2
        screen.onBackPressed()
        assertEquals(MyLocationGPSNew::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun earthMapShowsMePicksAPlaceCopiesSharesAndChangesMapType() {
        val screen = Robolectric.buildActivity(EarthMapSatelliteActivity::class.java).setup().get()
        // Waits for the marker to reach the simulated fix before reading its title.
        waitFor { screen.currentMarker?.position?.latitude == 51.5074 }
        assertEquals("London, England, United Kingdom", screen.currentMarker!!.title)

        screen.findViewById<android.view.View>(R.id.addresInputLayout).performClick()
        val search = shadowOf(screen).nextStartedActivityForResult
        assertEquals(GPSNavigationGeoNameActivity::class.java.name, search.intent.component!!.className)
        val paris = GeoName("IDF", "2.3488", 2988507, "Paris", "", "P", 2138551, "FR", "Paris", "", null, "France", "", "Île-de-France", "48.85341", "PPLC")
        // The search result comes back under the key the screen reads; the marker moves to its
        // latitude and takes its name.
        shadowOf(screen).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("GEONAME_CLASS_TO_ACTIVITY_RESULTS", paris))
        assertEquals(48.85341, screen.currentMarker!!.position.latitude, 1e-9)
        assertEquals("Paris", screen.currentMarker!!.title)

        // The place's address is looked up separately after the pick, so copying waits for it.
        waitFor { screen.address.startsWith("Paris") }
        screen.findViewById<android.view.View>(R.id.copyLocation_card_view).performClick()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("Paris, Île-de-France, France", clip.getItemAt(0).text.toString())
        screen.findViewById<android.view.View>(R.id.shareLocation_card_view).performClick()
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Share still sends the London fix rather than the picked place, while copy used the
        // picked address.
        assertEquals("http://maps.google.com/maps?saddr=51.5074,-0.1278", share.getStringExtra(Intent.EXTRA_TEXT))

        val map = screen.findViewById<MapView>(R.id.mapViewEarth)
        // Opens the map type dialog and clicks one option in it.
        fun pickMapType(id: Int) {
            screen.findViewById<android.view.View>(R.id.map_types_card_view).performClick()
            (ShadowDialog.getLatestDialog() as MapTypeDialog).findViewById<android.view.View>(id).performClick()
        }
        pickMapType(R.id.layout1)
        // Choosing layout1 sets the inverted colour filter, which is read from the tiles overlay's
        // private field.
        assertEquals(TilesOverlay.INVERT_COLORS, ReflectionHelpers.getField(map.overlayManager.tilesOverlay, "currentColorFilter"))
        pickMapType(R.id.layout5)
        // After layout5 the refusal toast appears and the tile source stays Mapnik, yet style 4 is
        // stored in preferences.
        val refused = app.getString(R.string.something_went_wrong_please_try_again_later)
        waitFor { ShadowToast.getTextOfLatestToast() == refused }
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        assertEquals("Mapnik", map.tileProvider.tileSource.name())
        assertEquals(4, app.getSharedPreferences(app.packageName, 0).getInt("set_style", 0))

        screen.findViewById<android.view.View>(R.id.back).performClick()
        assertEquals(MainActivityGPS::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun earthMapSharesNoLocationBeforeAFix() {
        // Fine location is withheld while coarse location stays granted from setup, so the screen
        // has no fix to share.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = Robolectric.buildActivity(EarthMapSatelliteActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.shareLocation_card_view).performClick()
        assertEquals("Location Not Found", ShadowToast.getTextOfLatestToast())
    }
}
