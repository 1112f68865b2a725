/*
 * Shows three tabs, with map, address and coordination icons, in a ViewPager fed by
 * SectionsPagerAdapter. Both the hardware back and the on-screen back arrow pass the AdsManager
 * interstitial objects and an intent for MainActivityGPS to mediationBeforeClick.
 */
package gps.navigation.maps.directions.location.finder.pro.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS
import ads.manager.AdsManager
import ads.manager.InterstitialAds.logAnalyticsForClicks
import ads.manager.InterstitialAds.mediationBeforeClick
import app.adapter.SectionsPagerAdapter

class RouteFinderNew : AppCompatActivity() {
    lateinit var tabOne: TabLayout.Tab
    lateinit var tabTwo: TabLayout.Tab
    lateinit var tabThree: TabLayout.Tab

    @SuppressLint("SuspiciousIndentation")
    override fun onBackPressed() {
        logAnalyticsForClicks("RouteFinderNew_onBackPressed", this)
        // Replaces the default back behaviour rather than calling super, so any finishing or
        // navigation is left to mediationBeforeClick.
        mediationBeforeClick(
            this@RouteFinderNew,
            AdsManager.admobInterstitialAd,
            AdsManager.maxInterstitialGPSNavigation,
            Intent(this@RouteFinderNew, MainActivityGPS::class.java)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_finder_new)

        logAnalyticsForClicks("RouteFinderNew_onCreate", this)


        val sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.mypager).adapter = sectionsPagerAdapter
        // setupWithViewPager creates one tab per adapter page, so the !! lookups below need the
        // adapter to report at least three pages or they throw.
        findViewById<TabLayout>(R.id.mytabLayout).setupWithViewPager(findViewById(R.id.mypager))
        tabOne = findViewById<TabLayout>(R.id.mytabLayout).getTabAt(0)!!
        tabOne.setIcon(R.drawable.ic_map)
        tabTwo = findViewById<TabLayout>(R.id.mytabLayout).getTabAt(1)!!
        tabTwo.setIcon(R.drawable.ic_address)
        tabThree = findViewById<TabLayout>(R.id.mytabLayout).getTabAt(2)!!
        tabThree.setIcon(R.drawable.ic_coordination)

        // Reuses onBackPressed so the arrow and the system back take the same path.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }


    }

    /**
     * Only calls super; nothing is released here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Only calls super; nothing is refreshed on resume.
     */
    override fun onResume() {
        super.onResume()
    }

}
