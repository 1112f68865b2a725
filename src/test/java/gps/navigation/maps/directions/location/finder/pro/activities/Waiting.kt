/*
 * Test helper for waiting on work finished off the main thread.
 */
package gps.navigation.maps.directions.location.finder.pro.activities

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Lets background work run, idling the main looper between looks, until [done] holds or about 2 s pass. */
fun waitFor(done: () -> Boolean) {
    // done is checked before each sleep, so a condition that already holds returns at once.
    repeat(100) { if (done()) return; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
}
