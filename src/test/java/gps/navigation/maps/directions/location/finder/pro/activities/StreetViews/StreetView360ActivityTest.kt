/*
 * Tests a country's places list. A row shows the place name and an image fetched from the
 * ReplacementServer, and a tap opens ShowStreetViewThreeSixtyNMap with the place, the country and
 * three image ids. Another test drives InterstitialAds.mediation_For_Click_adapter_GPSNavigation
 * with a fake ad and checks that the target activity is already started when the ad is shown.
 * places builds a fresh activity for each call and idles the main looper so the list is filled.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.StreetViews

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ads.manager.AdsManager
import ads.manager.InterstitialAds
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import gps.navigation.maps.directions.location.finder.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.host.ReplacementServer

@RunWith(RobolectricTestRunner::class)
class StreetView360ActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ReplacementServer.start().pointSettingsHere()
        }
    }

    @After
    fun tearDown() = stopKoin()

    private fun places(country: String): RecyclerView {
        val intent = Intent(RuntimeEnvironment.getApplication(), StreetView360Activity::class.java).putExtra("Country", country)
        val activity = Robolectric.buildActivity(StreetView360Activity::class.java, intent).setup().get()
        shadowOf(getMainLooper()).idle()
        return activity.findViewById(R.id.recyclerview)
    }

    @Test
    fun aPlaceRowShowsItsImageAndOpensThe360View() {
        val row = places("France").findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Louvre Museum", row.findViewById<TextView>(R.id.txtplace).text.toString())
        val image = row.findViewById<ImageView>(R.id.image)
        // Polls for up to about five seconds of real time. Each sleep lets the background image
        // fetch progress, and each idle delivers its result to the ImageView.
        for (i in 0 until 50) {
            if (image.drawable != null) break
            Thread.sleep(100)
            shadowOf(getMainLooper()).idle()
        }
        assertNotNull(image.drawable)
        row.performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ShowStreetViewThreeSixtyNMap::class.java.name, next.component!!.className)
        assertEquals("Louvre Museum", next.getStringExtra("Country"))
        assertEquals("France", next.getStringExtra("Places"))
        // The three image ids go out under the same keys ShowStreetViewThreeSixtyNMapTest uses to
        // hand the viewer its panoramas.
        assertEquals("img_louvre_museum_1", next.getStringExtra("External Link"))
        assertEquals("img_louvre_museum_2", next.getStringExtra("Internal Link 1"))
        assertEquals("img_louvre_museum_3", next.getStringExtra("Internal Link 2"))
    }

    @Test
    fun withMaxFirstAndNoMaxAdTheAdMobAdShowsOverTheOpenedPlace() {
        // The list's context is the activity it sits in.
        val activity = places("France").context as Activity
        var placeOpenedFirst = false
        val ad = object : InterstitialAd() {
            // peekNextStartedActivity leaves the queue untouched, so this only records whether the
            // place was already started when the ad appeared.
            override fun show(activity: Activity) { placeOpenedFirst = shadowOf(activity.application).peekNextStartedActivity() != null }
            override fun setFullScreenContentCallback(callback: FullScreenContentCallback) {}
        }
        // These flags are static and shared with every later test, so the finally block restores
        // them whatever the call does.
        AdsManager.shouldShowAdmob = false
        try {
            InterstitialAds.mediation_For_Click_adapter_GPSNavigation(activity, ad, null, Intent(activity, ShowStreetViewThreeSixtyNMap::class.java))
        } finally {
            AdsManager.shouldShowAdmob = true
            AdsManager.isShowingInterstitial = false
        }
        assertTrue(placeOpenedFirst)
    }

    @Test
    fun anUnknownCountryListsNoPlaces() {
        assertEquals(0, places("Atlantis").adapter!!.itemCount)
    }
}
