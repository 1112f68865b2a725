/*
 * Displays a currency converter page bundled in the app's assets inside a WebView with JavaScript
 * enabled. A loading card is shown when each page starts and hidden when it finishes, through
 * callbacks on CurrencyWebViewClient; every link the page follows is loaded in the same WebView.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.CompassAndCurrency

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import gps.navigation.maps.directions.location.finder.pro.R

import ads.manager.InterstitialAds.logAnalyticsForClicks

class CurrancyActivity : AppCompatActivity() {
    /**
     * Asset URL, loaded once in onCreate.
     */
    var weburlNavigation = "file:///android_asset/currencyconverter.html"

    override fun onBackPressed() {

        super.onBackPressed()
        // The back navigation is logged after the default handling, and finish is then called on
        // this activity.
        logAnalyticsForClicks("CurrencyActivity_onBackPressed",this)
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_currancy)
        logAnalyticsForClicks("CurrencyActivity_onCreate",this)

        // The page is loaded before the client is attached, and any exception while setting up the
        // WebView is swallowed.
        try {
            findViewById<WebView>(R.id.webview_curancy_nav).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.webview_curancy_nav).loadUrl(weburlNavigation)
            findViewById<WebView>(R.id.webview_curancy_nav).webViewClient = CurrencyWebViewClient()
        } catch (e: Exception) {

        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

    }

    /**
     * An inner class, so it can reach the activity's views to toggle the loading card.
     */
    inner class CurrencyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning true after loading the URL here keeps every navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            findViewById<CardView>(R.id.card).visibility = View.GONE
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            findViewById<CardView>(R.id.card).visibility = View.VISIBLE

        }
    }
}
