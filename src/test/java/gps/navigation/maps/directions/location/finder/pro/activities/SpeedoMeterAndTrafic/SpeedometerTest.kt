/*
 * Robolectric tests for the speedometer screens. The option screen starts SpeedometerActivity with
 * a "meter" extra that chooses digital or analog. SpeedometerActivity turns GPS fixes from the
 * shadow LocationManager into speed, top speed, height and address text. Every test builds its
 * activities fresh. setUp switches location on and runs AsyncTasks inline; tearDown stops Koin,
 * whose context is global to the JVM and would otherwise outlive the test's application. Tests
 * feed fixes through fix, which moves the main looper's clock before and after each one.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.SpeedoMeterAndTrafic

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import gps.navigation.maps.directions.location.finder.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeedometerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun setUp() {
        // Both the location master switch and the GPS provider are turned on, so the activity
        // finds location available.
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Any AsyncTask the activity starts runs at once on the calling thread, so its result is
        // on screen once the looper has been idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run)
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Feeds one GPS fix. The clock first moves two seconds so successive fixes are spaced in time.
     * The fix carries current wall-clock and boot-clock stamps, and the final idle runs the
     * callbacks it triggers on the main thread.
     */
    private fun fix(lat: Double, lng: Double, metresPerSecond: Float, altitude: Double) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; speed = metresPerSecond; this.altitude = altitude
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        shadowOf(getMainLooper()).idle()
    }

    private fun SpeedometerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun eachCardOpensTheSpeedometerInItsMode() {
        val options = Robolectric.buildActivity(SpeedoMeterOptionActivity::class.java).setup().get()
        options.findViewById<View>(R.id.dialog_meter).performClick()
        // The digital card's intent is checked only for its extra. Reading it consumes it, so the
        // next nextStartedActivity is the analog card's.
        assertEquals("digital", shadowOf(app).nextStartedActivity.getStringExtra("meter"))
        options.findViewById<View>(R.id.analog_meter).performClick()
        val analog = shadowOf(app).nextStartedActivity
        assertEquals(SpeedometerActivity::class.java.name, analog.component!!.className)

        // Built from the analog card's own intent, the activity shows the dial image and hides the
        // digital number.
        val meter = Robolectric.buildActivity(SpeedometerActivity::class.java, analog).setup().get()
        assertEquals(View.VISIBLE, meter.findViewById<View>(R.id.imageSpeedometer).visibility)
        assertEquals(View.GONE, meter.findViewById<View>(R.id.speedz).visibility)
        // Two clicks start and then stop the meter; once stopped, the dial is swapped for its
        // stopped image.
        meter.findViewById<View>(R.id.startbtn).performClick()
        meter.findViewById<View>(R.id.startbtn).performClick()
        assertEquals(View.VISIBLE, meter.findViewById<View>(R.id.imageSpeedometerstop).visibility)
        assertEquals(View.GONE, meter.findViewById<View>(R.id.imageSpeedometer).visibility)
    }

    @Test
    fun startShowsSpeedTopSpeedHeightAndAddressOfEachFixUntilStop() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val meter = Robolectric.buildActivity(SpeedometerActivity::class.java,
            Intent(app, SpeedometerActivity::class.java).putExtra("meter", "digital")).setup().get()
        meter.findViewById<View>(R.id.startbtn).performClick()
        assertEquals("Stop", meter.text(R.id.start_text))
        fix(51.51, -0.13, 12.5f, 35.4)
        // 12.5 m/s × 3.6 = 45 km/h, shown as a whole number.
        assertEquals("45", meter.text(R.id.speedz))
        assertEquals("Max speed : 45 km/h", meter.text(R.id.max))
        // An altitude of 35.4 m is shown in whole metres.
        assertEquals("Height : 35 m", meter.text(R.id.height_text))
        assertEquals("London, England, United Kingdom", meter.text(R.id.addressz))
        // A slower fix, and one at (0, 0), which is not looked up: the top speed and the address stay.
        fix(0.0, 0.0, 5f, 12.0)
        // 5 m/s × 3.6 = 18 km/h.
        assertEquals("18", meter.text(R.id.speedz))
        assertEquals("Max speed : 45 km/h", meter.text(R.id.max))
        assertEquals("London, England, United Kingdom", meter.text(R.id.addressz))

        meter.findViewById<View>(R.id.hud).performClick()
        // The hud button mirrors the digital number horizontally; a second click undoes it.
        assertEquals(-1f, meter.findViewById<View>(R.id.speedz).scaleX)
        meter.findViewById<View>(R.id.hud).performClick()
        assertEquals(1f, meter.findViewById<View>(R.id.speedz).scaleX)

        meter.findViewById<View>(R.id.startbtn).performClick()
        assertEquals("Start", meter.text(R.id.start_text))
        // Stopping resets the shown speed to 0, and a later fix is ignored.
        assertEquals("0", meter.text(R.id.speedz))
        fix(51.51, -0.13, 30f, 35.0)
        assertEquals("0", meter.text(R.id.speedz))
    }

    @Test
    fun withoutLocationPermissionStartMeasuresNothing() {
        val meter = Robolectric.buildActivity(SpeedometerActivity::class.java,
            Intent(app, SpeedometerActivity::class.java).putExtra("meter", "digital")).setup().get()
        meter.findViewById<View>(R.id.startbtn).performClick()
        fix(51.51, -0.13, 12.5f, 35.0)
        // Without the fine-location grant the button still flips to Stop, but no fix reaches the
        // speed.
        assertEquals("Stop", meter.text(R.id.start_text))
        assertEquals("0", meter.text(R.id.speedz))
    }
}
