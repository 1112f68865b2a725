/*
 * Shows saved locations in a RecyclerView, with an empty header at position 0 and a native ad
 * layout at every fourth position between data rows. getItemCount, getItemViewType and
 * onBindViewHolder share the same position arithmetic. Data rows show the title, coordinates and
 * address, and each row has a delete button and a share button. Delete sends the stored id to the
 * ItemDeleteListener. Share builds a map link and opens a share chooser through mContext.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.callback.ItemDeleteListener
import app.model.SavedLocation
import ads.manager.InterstitialAds.logAnalyticsForClicks
import gps.navigation.maps.directions.location.finder.pro.R

class SaveAddressAdapter(
    private val item: ArrayList<SavedLocation>,
    var mContext: Context,
    val deleteInterfaceGPS: ItemDeleteListener
) : RecyclerView.Adapter<SaveAddressAdapter.SaveAddressViewHolder>() {
    override fun getItemCount(): Int {
        // One header plus one ad slot for each full group of three locations: 6 locations give 6/3
        // + 1 + 6 = 9 positions, with ads at 4 and 8.
        return (item.size / 3) + 1 + item.size
    }

    var TYPE_AD: Int = 0
    val TYPE_POST: Int = 1
    val EMPTY: Int = 2

    /**
     * The order of checks matters: position 0 is also divisible by 4, so the header test must come
     * before the ad test.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            EMPTY
        } else if (position % 4 == 0) TYPE_AD else TYPE_POST // position 0 is an empty header, every fourth position an ad slot

    }

    override fun onBindViewHolder(myViewHolder: SaveAddressViewHolder, position: Int) {
        if (position == 0) {
            // empty header, nothing to bind
        } else if (position % 4 == 0) {
            // ad slot, nothing to bind
        } else {
            // Removes the header and the ads at or before this position: position 7 gives 7 - (1 +
            // 1) = 5, the sixth location.
            val newposition = position - ((position / 4) + 1)
            val model = item[newposition]

            myViewHolder.title!!.text = model.saveTitle
            myViewHolder.lat!!.text = model.saveLat
            myViewHolder.lng!!.text = model.saveLng
            myViewHolder.address!!.text = model.saveAddress

            // Sends the location's stored id converted to Int, not its adapter position.
            myViewHolder.delete!!.setOnClickListener { v ->
                deleteInterfaceGPS.deleteItem(model.saveID?.toInt()!!)
            }
            // The safe call skips wiring when the inflated layout has no share view.
            myViewHolder.share?.setOnClickListener {
                logAnalyticsForClicks("SaveAddressAdapter_Share", it.context)
                val saveLat = model.saveLat.toDouble()
                val saveLng = model.saveLng.toDouble()
                // A latitude or longitude of exactly 0.0 counts as no location: a toast appears
                // and nothing is shared.
                if (saveLat == 0.0 || saveLng == 0.0) {
                    Toast.makeText(mContext, "Location Not Found", Toast.LENGTH_LONG).show()
                } else {
                    // Coordinates go in the saddr query parameter as "lat,lng", for example
                    // saddr=31.5,74.3.
                    val mapLink =
                        "http://maps.google.com/maps?saddr=$saveLat,$saveLng"
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    // The subject puts the title and address on separate lines, and the body holds
                    // only the map link.
                    shareIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        "Title: " + model.saveTitle + "\n" + " Address: " + model.saveAddress
                    )
                    shareIntent.putExtra(Intent.EXTRA_TEXT, mapLink)
                    // The chooser lets the user pick the receiving app and is started from the
                    // context passed to the constructor.
                    mContext.startActivity(Intent.createChooser(shareIntent, "Share via"))
                }
            }
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SaveAddressViewHolder {
        var view: View? = null
        if (viewType == TYPE_POST) {
            view = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.one_address_item, viewGroup, false
            )
        } else if (viewType == TYPE_AD) {
            view = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.gpsnavigation_native_layout_native_ads, viewGroup, false
            )
        } else if (viewType == EMPTY) {
            view = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.empty, viewGroup, false
            )
        }
        // getItemViewType returns only the three codes handled above, so view is always assigned
        // here.
        return SaveAddressViewHolder(view!!)
    }

    /**
     * Shared by the header, ad and row layouts, so any of these lookups can be null when the
     * layout lacks that id.
     */
    inner class SaveAddressViewHolder : RecyclerView.ViewHolder {
        internal var title: TextView?
        internal var lat: TextView?
        internal var lng: TextView?
        internal var address: TextView?
        internal var share: Button?
        internal var delete: Button?

        constructor(itemView: View) : super(itemView) {
            title = itemView.findViewById(R.id.title)
            lat = itemView.findViewById(R.id.lat)
            lng = itemView.findViewById(R.id.lng)
            address = itemView.findViewById(R.id.address)
            share = itemView.findViewById(R.id.share)
            delete = itemView.findViewById(R.id.delete)
        }
    }

}
