/*
 * Shows saved parking entries in a RecyclerView, with an empty header at position 0 and an ad
 * layout at every fourth position between the data rows. getItemCount, getItemViewType and
 * onBindViewHolder share the same position arithmetic. getItemViewType picks the layout that
 * onCreateViewHolder inflates, and onBindViewHolder maps a row position back to a list index.
 * Delete and view taps go to the ItemClickListener given at construction.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.ItemClickListener
import app.model.ParkingEntry
import gps.navigation.maps.directions.location.finder.pro.R

class ParkingAdapter(private val item: ArrayList<ParkingEntry>, var mContext:Context, deleteInterfaceGPS: ItemClickListener): RecyclerView.Adapter<ParkingAdapter.ParkingViewHolder>() {
    override fun getItemCount(): Int {
        // One header plus one ad slot for each full group of three entries: 4 entries give 4/3 + 1
        // + 4 = 6 positions (header, three rows, ad, row), and an empty list gives only the
        // header.
        return (item.size/3) + 1 + item.size
    }

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    var TYPE_AD: Int = 0
    val TYPE_POST: Int = 1
    val EMPTY: Int = 2
    val interfaceGPS: ItemClickListener = deleteInterfaceGPS

    /**
     * One holder class serves all three layouts, so a lookup comes back null in a layout without
     * that id; only data rows dereference these fields.
     */
    inner class ParkingViewHolder : RecyclerView.ViewHolder {
        internal var title: TextView?
        internal var lat: TextView?
        internal var lng: TextView?
        internal var address: TextView?
        internal var view: Button?
        internal var delete: Button?

        constructor(itemView: View) : super(itemView) {
            title = itemView.findViewById(R.id.title)
            lat = itemView.findViewById(R.id.lat)
            lng = itemView.findViewById(R.id.lng)
            address = itemView.findViewById(R.id.address)
            view = itemView.findViewById(R.id.view)
            delete = itemView.findViewById(R.id.delete)
        }
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ParkingViewHolder {
        var view: View? = null
        if (viewType == TYPE_POST) {
            view = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.one_parking_item, viewGroup, false)
        } else if (viewType == TYPE_AD) {
            view = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.gpsnavigation_native_layout_native_ads, viewGroup, false)
        } else if (viewType == EMPTY) {
            view = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.empty, viewGroup, false)
        }
        // getItemViewType returns only the three codes handled above, so view is assigned before
        // this point.
        return ParkingViewHolder(view!!)
    }
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            EMPTY
        } else if (position % 4 == 0) TYPE_AD else TYPE_POST // position 0 is an empty header, every fourth position an ad slot
    }

    override fun onBindViewHolder(myViewHolder: ParkingViewHolder, position: Int) {
        if (position==0){
            // empty header, nothing to bind
        }else if (position%4==0){
            // ad slot, nothing to bind
        }else{
            // Subtracts the header and each ad slot at or before this position: position 5 gives 5
            // - (1 + 1) = 3, the fourth entry.
            val newposition = position - ((position/4)+1)
            val model = item[newposition]

            myViewHolder.title!!.text = model.parkinnumberplate
            myViewHolder.lat!!.text = model.parkinLat
            myViewHolder.lng!!.text =  model.parkinLng
            myViewHolder.address!!.text = model.parkinplacename

            // Passes the entry's stored id converted to Int, not its list index, so the listener
            // must locate the entry itself.
            myViewHolder.delete!!.setOnClickListener { v->
                interfaceGPS.deleteItem(model.parkinID?.toInt()!!)
            }

            myViewHolder.view!!.setOnClickListener { v->
                interfaceGPS.viewItem(model)
            }


        }

    }


}
