/*
 * Checks the country list: after setup it holds seven rows, and tapping a row opens
 * StreetView360Activity with that row's text in the "Country" extra.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.StreetViews

import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gps.navigation.maps.directions.location.finder.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllCountriesActivityTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aCountryRowOpensItsPlaces() {
        val activity = Robolectric.buildActivity(AllCountriesActivity::class.java).setup().get()
        // Runs work posted to the main thread during setup, so the list is filled and laid out
        // before rows are read.
        shadowOf(getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(7, list.adapter!!.itemCount)
        // Position 1 is the second row. The view holder is null unless that row has been laid out,
        // hence the !!.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Italy", row.findViewById<TextView>(R.id.allcntrytxt).text.toString())
        row.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StreetView360Activity::class.java.name, next.component!!.className)
        assertEquals("Italy", next.getStringExtra("Country"))
    }
}
