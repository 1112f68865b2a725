/*
 * Checks the live traffic screen with a simulated London fix. It covers the start marker, places
 * found by typing and by speech, the button that returns to the user's fix, the map type dialog,
 * what survives a pause and resume, and a denied permission. Before building the activity, setUp
 * grants location, enables GPS, clears LocationFetcher.locate and sets the stored address. It also
 * runs AsyncTask work on the calling thread so lookups finish while the looper is idled. Markers
 * are compared as rounded positions rather than exact doubles.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.SpeedoMeterAndTrafic

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.content.pm.PackageManager
import android.os.Looper.getMainLooper
import android.speech.RecognizerIntent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.location.AppConstants
import app.location.LocationFetcher
import gps.navigation.maps.directions.location.finder.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.TilesOverlay
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * NATIVE graphics lets map.draw produce real pixels, which the colour check reads back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveTrafficTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var screen: ActivityController<LiveTrafficNew>
    private lateinit var traffic: LiveTrafficNew

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5074; longitude = -0.1278 })
        LocationFetcher.locate = null
        AppConstants.myAddress = "London, England, United Kingdom"
        // Runnable::run makes each AsyncTask run inline, on the thread that starts it, instead of
        // on a pool, so no test has to poll for lookups.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run)
        screen = Robolectric.buildActivity(LiveTrafficNew::class.java).setup()
        traffic = screen.get()
        shadowOf(getMainLooper()).idle()
    }

    @After
    fun tearDown() = stopKoin()

    private val map get() = traffic.findViewById<MapView>(R.id.mapViewTrafic)
    /**
     * Two decimals turn 51.5074,-0.1278 into 51.51,-0.13 and 48.85341,2.3488 into 48.85,2.35, so
     * lookups only need to match within that rounding.
     */
    private fun markers() = map.overlays.filterIsInstance<Marker>().map { "%.2f,%.2f".format(it.position.latitude, it.position.longitude) }

    private fun search(place: String) {
        traffic.findViewById<EditText>(R.id.locationAddress).setText(place)
        traffic.findViewById<EditText>(R.id.locationAddress).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The editor action stands for the keyboard's search key, and 3 s of looper time covers
        // moving the map to the found place.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun marksMeThenTypedAndSpokenPlacesAndBackToMe() {
        assertEquals(listOf("51.51,-0.13"), markers())
        assertEquals(51.5074, map.mapCenter.latitude, 1e-3)

        search("Paris")
        assertEquals(listOf("48.85,2.35"), markers())
        // Only one marker is shown at a time, so finding Paris replaces the start marker.
        assertEquals(48.85, map.mapCenter.latitude, 0.01)
        search("Nowhereville Xyz")
        assertEquals("Location Not Find", ShadowToast.getTextOfLatestToast())

        traffic.findViewById<View>(R.id.voice_navigation_card_view).performClick()
        val speech = shadowOf(traffic).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.action)
        shadowOf(traffic).receiveResult(speech.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Hong Kong")))
        shadowOf(getMainLooper()).idle()
        assertEquals("Hong Kong", traffic.findViewById<EditText>(R.id.locationAddress).text.toString())
        assertEquals(listOf("22.28,114.17"), markers())

        traffic.findViewById<View>(R.id.gps_orange_card_view).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("London, England, United Kingdom", traffic.findViewById<EditText>(R.id.locationAddress).text.toString())
        // The orange GPS button restores the stored address and puts a single marker back at the
        // fix.
        assertEquals(listOf("51.51,-0.13"), markers())
    }

    @Test
    fun mapTypeDialogSwitchesToTheInvertedStreetMap() {
        val before = centrePixel()
        traffic.findViewById<View>(R.id.map_types_card_view).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout1).performClick()
        assertEquals(TileSourceFactory.MAPNIK, map.tileProvider.tileSource)
        // Inversion turns each colour channel c into 255 − c, so an RGB of 0x336699 must become
        // 0xCC9966; masking with 0xFFFFFF leaves alpha out of the comparison.
        assertEquals(0xFFFFFF - (before and 0xFFFFFF), centrePixel() and 0xFFFFFF)
    }

    @Test
    fun chosenMapTypeStaysWhenTheScreenResumes() {
        traffic.findViewById<View>(R.id.map_types_card_view).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout1).performClick()
        screen.pause().resume()
        shadowOf(getMainLooper()).idle()
        // The tiles overlay's colour filter is read by reflection, and it must still be the
        // inverting filter after the resume.
        assertEquals(TilesOverlay.INVERT_COLORS, ReflectionHelpers.getField(map.overlayManager.tilesOverlay, "currentColorFilter"))
    }

    @Test
    fun resumingLeavesOnePinOnMe() {
        screen.pause().resume()
        shadowOf(getMainLooper()).idle()
        // Resuming must not add a second pin at the fix.
        assertEquals(listOf("51.51,-0.13"), markers())
    }

    @Test
    fun deniedLocationIsNotAskedForAgainOnResume() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val denied = Robolectric.buildActivity(LiveTrafficNew::class.java).setup()
        val asked = shadowOf(denied.get()).lastRequestedPermission
        denied.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        denied.pause().resume()
        // assertSame passes only while the recorded request is the very same object, which holds
        // only if the resume asked for nothing new.
        assertSame(asked, shadowOf(denied.get()).lastRequestedPermission)
    }

    private fun centrePixel(): Int {
        // createBitmap needs the map laid out with a non-zero size. The pixel read is at (5, 5),
        // near the top-left corner.
        val shot = Bitmap.createBitmap(map.width, map.height, Bitmap.Config.ARGB_8888)
        map.draw(Canvas(shot))
        return shot.getPixel(5, 5)
    }
}
