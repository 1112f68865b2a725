/*
 * Runs the satellite finder as a user in London would, with location and vibration permissions, a
 * GPS fix and three motion sensors prepared by start before the activity is built. Satellite lists
 * and positions come back from the server started once for the class, so steps that wait on them
 * use until, which advances the main looper and also gives background threads real time. hold
 * turns a chosen heading and elevation into accelerometer, magnetic and rotation-vector events.
 * After it, the tests read the pointer text, the progress bars, the needle, and any sound or
 * vibration. Koin is stopped after each test.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.SatelliteFinder

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.os.Vibrator
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import stubs.host.ReplacementServer
import java.time.Duration
import kotlin.math.cos
import kotlin.math.sin

/** Satellite finder (tile 11) as a user runs it, against the N2YO replacement; the user stands in London. */
@RunWith(RobolectricTestRunner::class)
class SatelliteFinderActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            ReplacementServer.start().pointSettingsHere()
        }
    }

    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same SensorManager serves start, which registers the sensors, and sense, which sends
     * events to whatever listeners the activity has registered with it.
     */
    private val sensors = (app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)

    private fun start(lat: Double = 51.5074, lng: Double = -0.1278): SatelliteFinderActivity {
        // The shadow location manager hands the simulated fix to the activity. Without the three
        // sensors registered below, the activity shows its no-sensor toast, as
        // noMotionSensorsSaysSo checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.VIBRATE)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis()
        })
        for (type in listOf(Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type))
        }
        return Robolectric.buildActivity(SatelliteFinderActivity::class.java).setup().get()
    }

    /** Lets the app's requests and sensor work come back to the main looper until [done] holds. */
    private fun until(done: () -> Boolean) {
        // The loop runs up to 100 rounds of 100 ms looper time plus a 50 ms real sleep, which is
        // about 10 s of looper time and 5 s of wall time. The sleep lets work on other threads
        // finish and post back, and the final assert fails the test if the condition is still
        // false.
        for (i in 0 until 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(50)
        }
        assertTrue(done())
    }

    private fun SatelliteFinderActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun listed(a: SatelliteFinderActivity): List<String> {
        val list = a.findViewById<RecyclerView>(R.id.rv_satellites)
        a.findViewById<View>(R.id.ll_select_satellite).performClick()
        until { list.childCount > 0 }
        // Rows are read in list order, so the order the adapter shows is part of what is checked.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_satellite_name).text.toString() }
    }

    /** Opens the list and picks its first row (the space station), then waits for its position. */
    private fun pickStation(a: SatelliteFinderActivity) {
        listed(a)
        a.findViewById<RecyclerView>(R.id.rv_satellites).getChildAt(0).performClick()
        until { a.findViewById<View>(R.id.btn_satellite_info).visibility == View.VISIBLE }
    }

    private fun sense(type: Int, vararg values: Float) {
        val sensor = sensors.getDefaultSensor(type)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build())
    }

    /** The phone held with its top [elevation] degrees up and turned to [heading] degrees. */
    private fun hold(a: SatelliteFinderActivity, heading: Float, elevation: Float) {
        val e = Math.toRadians(elevation.toDouble())
        // Gravity is split between the y and z axes by the elevation: at 10.5° that is 9.81 × sin
        // 10.5° ≈ 1.79 on y and 9.81 × cos 10.5° ≈ 9.65 on z.
        sense(Sensor.TYPE_ACCELEROMETER, 0f, (9.81 * sin(e)).toFloat(), (9.81 * cos(e)).toFloat())
        Thread.sleep(100)
        sense(Sensor.TYPE_MAGNETIC_FIELD, 0f, 20f, -40f)
        Thread.sleep(100)
        val half = Math.toRadians(-heading / 2.0)
        // This is a unit quaternion for a turn about z by −heading: x and y are 0, z =
        // sin(−heading/2) and w = cos(−heading/2), which for 200.5° gives about −0.984 and −0.178.
        // The wait ends once the pointer text begins with the whole degrees, here 200°.
        sense(Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, sin(half).toFloat(), cos(half).toFloat())
        until { a.text(R.id.tv_rotate).startsWith("${heading.toInt()}°") }
    }

    @Test
    fun satellitesAboveMeAreListed() {
        // Three satellites, in exactly this order, are expected from the London fix.
        assertEquals(listOf("SPACE STATION", "FOX-1B (AO-91)", "ES'HAIL 2 (QO-100)"), listed(start()))
    }

    @Test
    fun noSatelliteAboveTheSouthPacificSaysSo() {
        val a = start(-50.0, -150.0)
        a.findViewById<View>(R.id.ll_select_satellite).performClick()
        until { ShadowToast.getTextOfLatestToast() == "No satellite data available" }
        // No rows are bound, and the adapter itself holds none.
        assertEquals(0, a.findViewById<RecyclerView>(R.id.rv_satellites).adapter!!.itemCount)
    }

    @Test
    fun pickingOneAimsAtItFromWhereIStand() {
        val a = start()
        pickStation(a)
        // From London the station (over 48.2N 8.5E, 418 km up) stands at azimuth 117.32, elevation 26.06.
        assertEquals("SPACE STATION", a.text(R.id.tv_selected_satellite_title))
        // Before any sensor event the heading reads 0. The target of 117.32° and elevation of
        // 26.06° are cut to 117 and 26, which also become the bars' maxima.
        assertEquals("0° / 117°", a.text(R.id.tv_rotate))
        assertEquals(117, a.findViewById<ProgressBar>(R.id.pb_rotate).max)
        assertEquals(26, a.findViewById<ProgressBar>(R.id.pb_elevation).max)
    }

    @Test
    fun pickingOneOfflineAsksNothing() {
        val a = start()
        listed(a)
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // An empty capability set makes the active network look offline, so picking a row must
        // show a toast and leave the info button hidden.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        a.findViewById<RecyclerView>(R.id.rv_satellites).getChildAt(0).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("no internet connection", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.findViewById<View>(R.id.btn_satellite_info).visibility)
    }

    @Test
    fun sensorsMoveThePointerAndBarsAndAlignmentSoundsAndVibrates() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every media player reports a 5000 ms length, and the shadow of every new player is
        // collected, so the number of players equals the number of alignment sounds started.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        ShadowMediaPlayer.setCreateListener { _: MediaPlayer, shadow: ShadowMediaPlayer -> players.add(shadow) }
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        val a = start()
        pickStation(a)

        hold(a, 200.5f, 10.5f)
        // 10.5° and 200.5° are cut to 10 and 200 for the text, the elevation bar and the needle.
        // Since 200 is beyond the 117 target, the rotate bar reads 0 there.
        assertEquals("10° / 26°", a.text(R.id.tv_elevation))
        assertEquals(10, a.findViewById<ProgressBar>(R.id.pb_elevation).progress)
        assertEquals(0, a.findViewById<ProgressBar>(R.id.pb_rotate).progress) // past the target
        assertEquals(200f, a.findViewById<View>(R.id.iv_satellite_dish_needle).rotation)
        assertTrue(players.isEmpty())
        assertEquals(0L, vibrator.milliseconds)

        a.findViewById<View>(R.id.iv_speaker).performClick()
        a.findViewById<View>(R.id.iv_vibration).performClick()
        // After one click on each toggle, a reading of 116 against 117 and 27 against 26 starts no
        // player and no vibration. After a second click on each, 118 and 25 start one player and
        // 200 ms of vibration.
        hold(a, 116.5f, 27.5f)
        assertEquals("116° / 117°", a.text(R.id.tv_rotate))
        assertTrue(players.isEmpty())
        assertEquals(0L, vibrator.milliseconds)

        a.findViewById<View>(R.id.iv_speaker).performClick()
        a.findViewById<View>(R.id.iv_vibration).performClick()
        hold(a, 118.5f, 25.5f)
        assertEquals(1, players.size) // played, then stopped after its second
        assertEquals(200L, vibrator.milliseconds)
    }

    @Test
    fun aShortAlignmentSoundIsReleasedWhenItEnds() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // With a 500 ms sound, 2 s of looper time is well past its end, and the single player
        // created must be in the END state, which a MediaPlayer enters after release.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        ShadowMediaPlayer.setCreateListener { _: MediaPlayer, shadow: ShadowMediaPlayer -> players.add(shadow) }
        val a = start()
        pickStation(a)
        hold(a, 118.5f, 25.5f)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(ShadowMediaPlayer.State.END, players.single().state)
    }

    @Test
    fun noMotionSensorsSaysSo() {
        // start is skipped here, so no motion sensor is registered.
        Robolectric.buildActivity(SatelliteFinderActivity::class.java).setup()
        assertEquals(app.getString(R.string.sensor_is_not_available), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun infoShowsTheSatellitesDetailsAndCloses() {
        val a = start()
        // With nothing picked, the info button opens no dialog.
        a.findViewById<View>(R.id.btn_satellite_info).performClick() // nothing picked yet
        shadowOf(getMainLooper()).idle()
        assertNull(a.supportFragmentManager.findFragmentByTag("satelliteInfo"))
        pickStation(a)

        a.findViewById<View>(R.id.btn_satellite_info).performClick()
        shadowOf(getMainLooper()).idle()
        val dialog = a.supportFragmentManager.findFragmentByTag("satelliteInfo") as DialogFragment
        val view = dialog.requireView()
        assertEquals("SPACE STATION", view.findViewById<TextView>(R.id.tv_name_label).text)
        assertEquals("25544", view.findViewById<TextView>(R.id.tv_satellite_id_label).text)
        assertEquals("117.32", view.findViewById<TextView>(R.id.tv_azimuth_label).text)
        assertEquals("26.06", view.findViewById<TextView>(R.id.tv_elevation_label).text)
        // Azimuth and elevation show with two decimals, and the 418 km altitude shows with one.
        assertEquals("418.0", view.findViewById<TextView>(R.id.tv_altitude_label).text)
        view.findViewById<View>(R.id.btn_close).performClick()
        shadowOf(getMainLooper()).idle()
        assertNull(a.supportFragmentManager.findFragmentByTag("satelliteInfo"))
    }

    @Test
    fun backClosesTheListThenReturnsToTheDashboard() {
        val a = start()
        a.findViewById<View>(R.id.ll_select_satellite).performClick()
        // The first back press only hides the open list and shows the main layout again; the
        // second leaves for the dashboard and finishes this screen.
        a.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.rv_satellites).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layout_satellite_finder_main).visibility)
        assertFalse(a.isFinishing)

        a.findViewById<View>(R.id.iv_back).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(MainActivityGPS::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }
}
