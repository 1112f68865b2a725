/*
 * Shows the plans screen and logs an analytics event when it opens, on back and on a tap of the
 * remove view, which starts the ads-package purchase. The purchase goes through a BillingManager
 * built in onCreate. The back image calls onBackPressed, so it is logged the same way as the
 * system back key.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.Dashboard

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import gps.navigation.maps.directions.location.finder.pro.R
import app.core.ViewIds
import ads.manager.BillingManager
import ads.manager.InterstitialAds

class PlansActivity : AppCompatActivity() {
    // billing helper for the remove-ads purchase
    private lateinit var helper: BillingManager
    override fun onBackPressed() {


        super.onBackPressed()

        InterstitialAds.logAnalyticsForClicks("PlansActivity_onBackPressed", this)

    }



    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans)

        InterstitialAds.logAnalyticsForClicks("PlansActivity_onCreate", this)



        // The helper is created before the click listener is set, so the lateinit field is always
        // ready when the remove view is tapped.
        helper= BillingManager(this@PlansActivity)


        //remove ads here

        val remove=findViewById<ConstraintLayout>(ViewIds.remove)
        remove.setOnClickListener {


            InterstitialAds.logAnalyticsForClicks("PlansActivity_remove", this)

            helper.purchaseAdsPackage()

        }

        val back=findViewById<ImageView>(ViewIds.back)
        back.setOnClickListener {
            onBackPressed()
        }
    }


}
