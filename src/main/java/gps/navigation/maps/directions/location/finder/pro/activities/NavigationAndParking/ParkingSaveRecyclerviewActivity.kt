/*
 * Lists saved parking entries from ParkingDatabase in a single-column RecyclerView, opens one on a
 * map, and deletes entries by id. onCreate opens the database and reads every row through a cursor
 * into saveModelList, and onDestroy closes the database. The adapter receives this activity as its
 * ItemClickListener, so taps arrive in viewItem and delete requests arrive in deleteItem, which
 * re-reads the whole table. Back goes to ParkingOptionsActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes this screen.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking

import android.annotation.SuppressLint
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

import gps.navigation.maps.directions.location.finder.pro.R
import app.core.ViewIds
import app.adapter.ParkingAdapter
import app.database.ParkingDatabase
import ads.manager.InterstitialAds.logAnalyticsForClicks
import app.callback.ItemClickListener
import app.model.ParkingEntry

class ParkingSaveRecyclerviewActivity : AppCompatActivity(), ItemClickListener {
    /**
     * Opened in onCreate and closed in onDestroy; the !! uses assume onCreate has run.
     */
    private var myDb: ParkingDatabase? = null
    var view: View? = null

    lateinit var res: Cursor
    /**
     * The same list instance is handed to the adapter, and deleteItem clears and refills it in
     * place.
     */
    val saveModelList: ArrayList<ParkingEntry> = ArrayList()
    lateinit var recyclerView: RecyclerView
    lateinit var saveAdapter: ParkingAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parking_save_recyclerview)
        logAnalyticsForClicks("ParkingSaveRecyclerviewActivity_onCreate", this)

        view = findViewById(R.id.smallAd)

        myDb = ParkingDatabase(this)
        recyclerView = findViewById(R.id.recyclerParrking)
        fetchFromDbList()
        findViewById<ImageView>(ViewIds.back).setOnClickListener { onBackPressed() }

    }

    override fun onDestroy() {
        super.onDestroy()
        myDb?.close()

    }

    override fun onResume() {
        super.onResume()
    }


    override fun viewItem(model: ParkingEntry) {
        logAnalyticsForClicks("ParkingSaveRecyclerviewActivity_viewItem", this)
        val intent = Intent(this, ParkingSavedMapActivity::class.java)
        // putExtra requires ParkingEntry to be Serializable or Parcelable; the map screen reads it
        // under the key "Parking".
        intent.putExtra("Parking", model)
        startActivity(intent)
    }
    @SuppressLint("SuspiciousIndentation")
    override fun onBackPressed() {

        logAnalyticsForClicks("ParkingSaveRecyclerviewActivity_onBackPressed", this)
        // This returns to ParkingOptionsActivity and finishes the current screen.
        startActivity(
                Intent(
                    this@ParkingSaveRecyclerviewActivity,
                        ParkingOptionsActivity::class.java
                ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        finish()
    }

    private fun fetchFromDbList() {
        // Cursor columns are read by position: an int id followed by five strings, in the order
        // the ParkingEntry constructor takes them.
        res = myDb!!.allData
        // An empty table shows a toast, closes the cursor and returns without creating or touching
        // an adapter.
        if (res.count == 0) {
            Toast.makeText(
                this,
                    "You have not saved any Parking yet.",
                Toast.LENGTH_SHORT
            ).show()
            res.close()
            return
        }
        // The cursor starts before the first row, so moveToNext visits each row once.
        while (res.moveToNext()) {
            val model = ParkingEntry(
                    res.getInt(0),
                res.getString(1),
                res.getString(2),
                res.getString(3),
                res.getString(4),
                res.getString(5)
            )
            saveModelList.add(model)
            Log.i("saveModelList", "ID : ${saveModelList[0].parkinID}")
        }
        res.close()
        showParkingList()
    }

    private fun showParkingList() {
        // A span count of 1 makes the grid behave as a plain vertical list.
        val gridLayoutManager = GridLayoutManager(this, 1)

        if (saveModelList.size > 0) {
            try {
                saveAdapter = ParkingAdapter(saveModelList, this, this)
                recyclerView.adapter = saveAdapter
                recyclerView.layoutManager = gridLayoutManager
            } catch (e: Exception) {
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")

    override fun deleteItem(id: Int) {
        // deleteData takes the id as a string, and a result above 0 means at least one row was
        // removed.
        val deleted = myDb!!.deleteData(id.toString())

        if (deleted > 0) Toast.makeText(this, "DELETED", Toast.LENGTH_LONG).show()
        else Toast.makeText(this, "Error", Toast.LENGTH_LONG).show()
        // Clearing first prevents duplicated rows. If rows remain, a fresh adapter is built; if
        // the table is now empty, the early return leaves the old adapter on the emptied list, and
        // the notify below clears the screen.
        saveModelList.clear()
        fetchFromDbList()
        saveAdapter.notifyDataSetChanged()
    }


}
