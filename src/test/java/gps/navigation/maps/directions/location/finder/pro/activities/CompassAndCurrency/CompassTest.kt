/*
 * Drives the compass screen under Robolectric, once reached from the dashboard's Compass tile with
 * a simulated London fix and a fake orientation sensor, and once with no orientation sensor at
 * all. The first test checks the position and the looked-up address the screen shows, then sends
 * one heading and reads both the degree label and the rotation the dial's animation ends on. The
 * second test checks the toast shown when no such sensor exists.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.CompassAndCurrency

import android.Manifest
import android.content.Context
import android.graphics.Matrix
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper.getMainLooper
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.location.AppConstants
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CompassTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @After
    fun tearDown() = stopKoin()

    @Test
    fun compassTileShowsMyPositionAndTurnsTheDialToTheHeading() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5074; longitude = -0.1278 })
        // Clears values an earlier test may have left in these statics, so the screen must fill
        // them from this fix.
        AppConstants.myLat = 0.0; AppConstants.myLng = 0.0; AppConstants.myAddress = ""
        // AsyncTask work then runs on the calling thread, so it finishes before the call that
        // started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run)
        val orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)
        shadowOf(sensorManager).addSensor(orientation)

        val dashboard = Robolectric.buildActivity(MainActivityGPS::class.java).setup().get()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Forgets activities started during setup, so the next started activity is the one the
        // tile opens.
        shadowOf(app).clearNextStartedActivities()
        val tiles = dashboard.findViewById<RecyclerView>(R.id.main_screen_recycler_view)
        // Position 10 is the Compass tile; scrolling first lays out its row, since
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        tiles.scrollToPosition(10)
        shadowOf(getMainLooper()).idle()
        tiles.findViewHolderForAdapterPosition(10)!!.itemView.performClick()
        shadowOf(getMainLooper()).idle()
        val compass = Robolectric.buildActivity(CompassActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("latitude: 51.5074", compass.findViewById<TextView>(R.id.lat).text.toString())
        assertEquals("longitude: -0.1278", compass.findViewById<TextView>(R.id.lng).text.toString())
        assertEquals("London, England, United Kingdom", compass.findViewById<TextView>(R.id.address).text.toString())

        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(orientation).setValues(floatArrayOf(123.6f, 0f, 0f)).build())
        // A heading of 123.6 is shown as 124, so the label rounds to the nearest degree rather
        // than cutting off the fraction.
        assertEquals("124°", compass.findViewById<TextView>(R.id.degreeGPS).text.toString())
        val dial = compass.findViewById<ImageView>(R.id.compassGPS).animation
        dial.initialize(100, 100, 100, 100)
        val turned = Transformation()
        // The call at time 0 starts the animation; the reading one second later is expected to
        // hold its end rotation.
        dial.getTransformation(0, turned)
        dial.getTransformation(1000, turned)
        val values = FloatArray(9).also { turned.matrix.getValues(it) }
        // A rotation by θ puts cos θ at MSCALE_X and sin θ at MSKEW_Y, so atan2 recovers θ: a
        // heading of 123.6 turns the dial by −123.6 degrees.
        assertEquals(-123.6, Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y].toDouble(), values[Matrix.MSCALE_X].toDouble())), 0.1)
    }

    @Test
    fun withoutAnOrientationSensorItSaysSo() {
        Robolectric.buildActivity(CompassActivity::class.java).setup()
        assertEquals("This Device does not have Compass Sensor !", ShadowToast.getTextOfLatestToast())
    }
}
