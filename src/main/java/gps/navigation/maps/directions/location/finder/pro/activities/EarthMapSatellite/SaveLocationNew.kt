/*
 * Lists the user's saved locations from LocationDatabase in a single-column RecyclerView, and lets
 * the adapter delete entries through the ItemDeleteListener callback. onCreate opens the database
 * and calls fetchFromDbList. That method copies every cursor row into saveModelList, then hands
 * the list to a new SaveAddressAdapter through showSavedLocationList. A delete removes the row,
 * empties the list, runs the same fetch again and notifies the adapter. The back button starts one
 * of two activities, chosen by a shared constant, instead of simply returning.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.EarthMapSatellite

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.manager.InterstitialAds
import app.adapter.SaveAddressAdapter
import app.dialogs.SaveLocationMessageDialog
import app.model.SavedLocation
import app.callback.ItemDeleteListener
import app.database.LocationDatabase
import app.location.AppConstants
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS

class SaveLocationNew : AppCompatActivity(),ItemDeleteListener {
  lateinit var  recyclerView : RecyclerView
  /**
   * Only fetchFromDbList fills this list and only deleteItem empties it; the adapter is built from
   * this same list object.
   */
  val saveModelList = ArrayList<SavedLocation>()
  /**
   * Created in onCreate; every later use dereferences it with !!, so nothing may touch it before
   * onCreate runs.
   */
  private var myDb: LocationDatabase? = null
  /**
   * Reassigned on each fetch and closed once its rows are read, so a cursor is never read again
   * after a fetch.
   */
  lateinit var res: Cursor
  lateinit var saveAdapter: SaveAddressAdapter
  var view: View? = null
    var backIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_location_new)

        view = findViewById(R.id.smallAd)

        InterstitialAds.logAnalyticsForClicks("SaveLocation_onCreate", this)

        myDb = LocationDatabase(this@SaveLocationNew)
        recyclerView = findViewById(R.id.recyclerHistory)
         fetchFromDbList()

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

    }
    private fun fetchFromDbList() {

        // An empty table closes the cursor, shows SaveLocationMessageDialog and returns without
        // building an adapter, so saveModelList stays empty.
        res = myDb!!.allData
        if (res.count == 0) {
            res.close()
            SaveLocationMessageDialog(this).show()
            return
        } else {
            // Columns are read by position: column 0 is the integer id and columns 1 to 4 are
            // strings, passed to SavedLocation in that order. A table with three rows yields three
            // list entries.
            while (res.moveToNext()) {
                val modelData = SavedLocation(
                    res.getInt(0),
                    res.getString(1),
                    res.getString(2),
                    res.getString(3),
                    res.getString(4)
                )
                saveModelList.add(modelData)
                Log.i("saveModelList", "ID : ${saveModelList[0].saveID}")
            }
            res.close()
            showSavedLocationList()
        }
    }
    private fun getAdBannerSizeDynamicallyGps(): com.google.android.gms.ads.AdSize {
        val outMetrics: android.graphics.Rect?

        val widthPixels: Int = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            val currentBounds: android.view.WindowMetrics = windowManager.currentWindowMetrics
            outMetrics = currentBounds.bounds
            0
        } else {
            outMetrics = null
            val displayMetrics =  android.util.DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }

        val widthPx = outMetrics?.width()?.toFloat() ?: widthPixels.toFloat()
        val adWidthDp = (widthPx / resources.displayMetrics.density).toInt()

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthDp)
    }


 private fun showSavedLocationList() {
        // A span count of 1 makes the grid act as a vertical one-column list.
        val layoutManager = GridLayoutManager(this, 1)
        // With an empty list no adapter is attached, so the RecyclerView keeps whatever it showed
        // before.
        if (saveModelList.size > 0) {
            try {
                saveAdapter = SaveAddressAdapter(saveModelList, this,this)
                recyclerView.adapter = saveAdapter
                recyclerView.layoutManager = layoutManager

            } catch (ex: Exception) {

            }
        }
    }
    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun deleteItem(position: Int) {
        // deleteData returns the number of removed rows; zero shows the error toast, but the list
        // is reloaded either way.
        val deletedRows = myDb!!.deleteData(position.toString())
        if (deletedRows > 0) {
            Toast.makeText(this@SaveLocationNew, "DELETED", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this@SaveLocationNew, "Error", Toast.LENGTH_LONG).show();
        }
        // Clear the list
        saveModelList.clear()

        // Refresh data from the database
        fetchFromDbList()

        // Update the adapter with the new list
        saveAdapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {

        InterstitialAds.logAnalyticsForClicks("SavedLocation_backPressed", this)

                // A value of 1 returns to MainActivityGPS and any other value opens
                // MyLocationGPSNew. Neither super.onBackPressed nor finish is called here.
                if (AppConstants.activityFromPostion == 1) {
                    backIntent = Intent(
                        this,
                        MainActivityGPS::class.java
                    )
                } else {
                    backIntent =
                        Intent(this, MyLocationGPSNew::class.java)
                }

                startActivity(backIntent)
    }
}
