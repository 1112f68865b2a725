/*
 * Renders the osmdroid globe screen and counts its overlays: 3 polylines, 14 country polygons and
 * 14 label markers. It then taps Brazil's label point and expects MoreInfoActivity to open with
 * "country" set to Brazil. Native graphics and a fixed screen size make the projection's pixel
 * positions real and repeatable.
 */
package gps.navigation.maps.directions.location.finder.pro.world_3d

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.view.MotionEvent
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.Globe3D.MoreInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class PathsPolygonsLabelsActivityTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aCountryLabelSitsOnItsCountryAndOpensItsFacts() {
        val activity = Robolectric.buildActivity(PathsPolygonsLabelsActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()
        val map = activity.findViewById<MapView>(R.id.globe)
        assertEquals(3, map.overlays.filterIsInstance<Polyline>().size)
        val countries = map.overlays.filterIsInstance<Polygon>()
        assertEquals(14, countries.size)
        assertEquals(14, map.overlays.filterIsInstance<Marker>().size)
        // Draws one frame into an offscreen bitmap of the map's size, so the map has gone through
        // a real draw before points are turned into pixels.
        map.draw(Canvas(Bitmap.createBitmap(map.width, map.height, Bitmap.Config.ARGB_8888)))

        // Brazil's label point, where its label is drawn; a user taps the label there.
        val at = map.projection.toPixels(GeoPoint(-10.0, -52.0), null)
        val time = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x.toFloat(), at.y.toFloat(), 0)
        // The label point lies inside the third country polygon.
        assertTrue(countries[2].contains(down))
        map.dispatchTouchEvent(down)
        // An up 50 ms after the down, at the same pixel, completes a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x.toFloat(), at.y.toFloat(), 0))
        // One second of device time lets any delayed tap handling run before the started activity
        // is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MoreInfoActivity::class.java.name, next.component!!.className)
        assertEquals("Brazil", next.getStringExtra("country"))
    }
}
