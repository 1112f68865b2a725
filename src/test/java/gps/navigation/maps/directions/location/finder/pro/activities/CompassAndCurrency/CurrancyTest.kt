/*
 * Checks that the currency screen loads the converter page bundled in the app's assets with
 * JavaScript enabled, and that its loading card stays visible until the web client's page-finished
 * callback hides it.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.CompassAndCurrency

import android.view.View
import android.webkit.WebView
import gps.navigation.maps.directions.location.finder.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Robolectric runs no page scripts: the page's own conversions are checked in headless Chromium (see the closing note). */
@RunWith(RobolectricTestRunner::class)
class CurrancyTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun loadsTheConverterPageShowingTheLoadingCardUntilItIsDone() {
        val currency = Robolectric.buildActivity(CurrancyActivity::class.java).setup().get()
        val page = currency.findViewById<WebView>(R.id.webview_curancy_nav)
        val url = shadowOf(page).lastLoadedUrl
        assertEquals("file:///android_asset/currencyconverter.html", url)
        // Opens the asset the URL names and checks that it contains the convert element, so the
        // URL points at a real page and not just at the expected string.
        assertTrue(currency.assets.open(url.substringAfter("android_asset/")).readBytes().decodeToString().contains("id=\"convert\""))
        assertTrue(page.settings.javaScriptEnabled)
        assertEquals(View.VISIBLE, currency.findViewById<View>(R.id.card).visibility)
        // No page engine here: the test tells the screen's client what a WebView would.
        shadowOf(page).webViewClient.onPageFinished(page, url)
        // The card goes from visible to gone on that one callback alone.
        assertEquals(View.GONE, currency.findViewById<View>(R.id.card).visibility)
    }
}
