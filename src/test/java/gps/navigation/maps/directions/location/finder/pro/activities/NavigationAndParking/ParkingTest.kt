/*
 * Covers the parking screens under Robolectric on a 360 by 800 dp screen. ParkingOptionsActivity
 * leads to ParkingAddActivity, ParkingSaveRecyclerviewActivity or back to MainActivityGPS. The add
 * screen saves the map centre through a dialog into ParkingDatabase. The saved list reads that
 * database, opens a spot in ParkingSavedMapActivity and can delete one. Before each test a London
 * GPS fix is simulated and the static LocationFetcher.locate and AppConstants fix are reset,
 * because earlier tests would otherwise leak them. The route from a saved spot starts from the
 * AppConstants fix, not from the LocationManager.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.database.ParkingDatabase
import app.location.AppConstants
import app.location.LocationFetcher
import app.model.ParkingEntry
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.DefaultOverlayManager
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.TilesOverlay
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The parking tracker: options, add a spot, the saved list, one spot on the map. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ParkingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(LocationManager::class.java)

    @Before
    fun device() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.5074; longitude = -0.1278; time = System.currentTimeMillis()
        })
        LocationFetcher.locate = null
        AppConstants.myLat = 0.0
        AppConstants.myLng = 0.0
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(getMainLooper()).idle()
    /**
     * Gives the class name of the next started activity, or null when nothing was started.
     */
    private fun started() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun optionsOpenAddAndSavedAfterTheChecksAndBackGoesToTheDashboard() {
        val options = Robolectric.buildActivity(ParkingOptionsActivity::class.java).setup().get()
        options.findViewById<View>(ViewIds.add_parking).performClick(); idle()
        assertEquals(ParkingAddActivity::class.java.name, started())
        options.findViewById<View>(ViewIds.view_parking).performClick(); idle()
        assertEquals(ParkingSaveRecyclerviewActivity::class.java.name, started())
        options.findViewById<View>(ViewIds.back).performClick(); idle()
        assertEquals(MainActivityGPS::class.java.name, started())
        // Back both starts the dashboard and finishes the options screen.
        assertTrue(options.isFinishing)
    }

    @Test
    fun optionsWithLocationOffAskToTurnItOn() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val options = Robolectric.buildActivity(ParkingOptionsActivity::class.java).setup().get()
        options.findViewById<View>(ViewIds.add_parking).performClick(); idle()
        // With both providers off nothing starts, and a dialog asks instead.
        assertNull(started())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun addParkingMarksMeAndSavesTheMapCentre() {
        val add = Robolectric.buildActivity(ParkingAddActivity::class.java).setup().get(); idle()
        val map = add.findViewById<MapView>(ViewIds.mapViewPrkAdd)
        // The add screen places one marker at the simulated fix, titled with an address that
        // contains London.
        val marker = map.overlays.filterIsInstance<Marker>().single()
        assertEquals(51.5074, marker.position.latitude, 1e-6)
        assertTrue(marker.title, marker.title.contains("London"))

        add.findViewById<View>(ViewIds.map_types_card_view).performClick(); idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout1).performClick(); idle()
        // currentColorFilter is private to TilesOverlay, so it is read by reflection to check that
        // the first map type inverts the tile colours.
        val filter = TilesOverlay::class.java.getDeclaredField("currentColorFilter").apply { isAccessible = true }
        assertEquals(TilesOverlay.INVERT_COLORS, filter.get((map.overlayManager as DefaultOverlayManager).tilesOverlay))

        add.findViewById<View>(ViewIds.saveLocation_card_view).performClick(); idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The save dialog's place name comes filled in with the marker title.
        assertEquals(marker.title, dialog.findViewById<EditText>(R.id.placenameTitle).text.toString())
        dialog.findViewById<EditText>(R.id.setnumber).setText("LK21 ABC")
        dialog.findViewById<View>(R.id.save).performClick(); idle()
        // The number alone is not enough. With extra info empty, save shows this toast and writes
        // nothing, which is why the count below is 1.
        assertEquals("Field Emply !!!", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.extrainfo).setText("Level 2, bay 14")
        dialog.findViewById<View>(R.id.save).performClick(); idle()
        assertEquals("Parking Postion Saved", ShadowToast.getTextOfLatestToast())
        // use closes the cursor. In the row read here, column 1 holds the latitude, 3 the number
        // and 5 the extra info.
        ParkingDatabase(app).allData.use {
            assertEquals(1, it.count); it.moveToFirst()
            assertEquals(51.5074, it.getString(1).toDouble(), 1e-4)
            assertEquals("LK21 ABC", it.getString(3))
            assertEquals("Level 2, bay 14", it.getString(5))
        }
    }

    @Test
    fun savedListOpensOneOnTheMapAndDeletesAnother() {
        val db = ParkingDatabase(app)
        // Arguments are latitude, longitude, number, address, extra info, as the list and map
        // asserts below show.
        db.insertData("51.5033", "-0.1196", "LK21 ABC", "Waterloo", "Level 2")
        db.insertData("51.5155", "-0.1419", "MX70 XYZ", "Oxford Circus", "Row F")
        val list = Robolectric.buildActivity(ParkingSaveRecyclerviewActivity::class.java).setup().get(); idle()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerParrking)
        // Forces a measure and layout so the RecyclerView binds view holders that can be looked
        // up.
        rows.measure(0, 0); rows.layout(0, 0, 720, 1600)
        // Adapter position 1 holds the first inserted spot, Waterloo.
        val first = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("LK21 ABC", first.findViewById<TextView>(R.id.title).text)
        assertEquals("Waterloo", first.findViewById<TextView>(R.id.address).text)

        first.findViewById<View>(R.id.view).performClick()
        val open = shadowOf(app).nextStartedActivity
        // The stored fix is set before the map screen is built, since the route origin lat is read
        // from it and must come out as 51.5074.
        AppConstants.myLat = 51.5074; AppConstants.myLng = -0.1278
        val spot = Robolectric.buildActivity(ParkingSavedMapActivity::class.java, open).setup().get(); idle()
        assertEquals("LK21 ABC", spot.findViewById<TextView>(ViewIds.number).text)
        assertEquals("Level 2", spot.findViewById<TextView>(ViewIds.extra).text)
        assertEquals("Waterloo", spot.findViewById<TextView>(ViewIds.address).text)
        val map = spot.findViewById<MapView>(ViewIds.mapViewPark)
        assertEquals("LK21 ABC", map.overlays.filterIsInstance<Marker>().single().title)
        assertEquals(TileSourceFactory.MAPNIK, map.tileProvider.tileSource)
        spot.findViewById<View>(ViewIds.routeFinder_btn).performClick()
        val route = shadowOf(app).nextStartedActivity
        assertEquals(NavigationReadyActivityOSM::class.java.name, route.component!!.className)
        assertEquals(51.5074, route.getDoubleExtra("lat", 0.0), 0.0)
        // The destination is the saved spot's latitude, passed as d_lat.
        assertEquals(51.5033, route.getDoubleExtra("d_lat", 0.0), 0.0)

        // After the delete, the second spot moves up into position 1, which the layout pass below
        // lets the test see.
        first.findViewById<View>(R.id.delete).performClick(); idle()
        assertEquals("DELETED", ShadowToast.getTextOfLatestToast())
        rows.measure(0, 0); rows.layout(0, 0, 720, 1600)
        assertEquals("MX70 XYZ", rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.title).text)
    }

    @Test
    fun backFromTheSavedListLeavesItForTheOptions() {
        val list = Robolectric.buildActivity(ParkingSaveRecyclerviewActivity::class.java).setup().get(); idle()
        list.findViewById<View>(ViewIds.back).performClick(); idle()
        val options = shadowOf(app).nextStartedActivity
        assertEquals(ParkingOptionsActivity::class.java.name, options.component!!.className)
        // The options screen is started with FLAG_ACTIVITY_CLEAR_TOP, and the list finishes
        // itself.
        assertTrue(options.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(list.isFinishing)
    }

    @Test
    fun noSavedParkingSaysSo() {
        Robolectric.buildActivity(ParkingSaveRecyclerviewActivity::class.java).setup(); idle()
        // An empty database gives only this toast.
        assertEquals("You have not saved any Parking yet.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun routeWithoutMyPositionSaysItCannot() {
        // The entry's fields are id, latitude, longitude, number, address, extra info. The stored
        // fix is still 0.0 from the setup, so routing has no origin and starts nothing.
        val spot = Robolectric.buildActivity(ParkingSavedMapActivity::class.java,
            Intent(app, ParkingSavedMapActivity::class.java).putExtra("Parking",
                ParkingEntry(1, "51.5033", "-0.1196", "LK21 ABC", "Waterloo", "Level 2"))).setup().get()
        spot.findViewById<View>(ViewIds.routeFinder_btn).performClick()
        assertNull(started())
        assertEquals("Cannot Find Route!", ShadowToast.getTextOfLatestToast())
    }
}
