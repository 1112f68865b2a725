/*
 * Shows nearby places as rows with the place name, an address, the distance in kilometres and one
 * category icon shared by every row. The address comes from the place itself, or from reverse
 * geocoding its main coordinates when the place has none. updateList swaps in new results and a
 * new icon, then redraws every row. A tap on a row card reports that row's position to the
 * caller's callback.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.satellite.ui.ItemNearbyPlacesCurrentCategoryBinding
import app.location.getAddressFromLatLng
import app.model.PlaceResult
import com.bumptech.glide.Glide

class NearbyLocationAdapter(
    private var list: ArrayList<PlaceResult?>,
    private var callback: OnItemClickCallback
) :
    RecyclerView.Adapter<NearbyLocationAdapter.LocationViewHolder>() {

    /**
     * Drawable resource name applied to every row, not stored per place; it changes only through
     * updateList.
     */
    private var icon = ""

    override fun getItemCount() = list.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(responseList: ArrayList<PlaceResult?>, icon: String) {
        // The results are copied into the list the adapter already holds, rather than replacing
        // that list.
        list.clear()
        list.addAll(responseList)
        this.icon = icon
        // A full refresh is needed because the icon change affects every row, not just the ones
        // whose data changed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        val currentItem = list[position]
        with(holder.binding) {

            // The icon name is turned into a drawable id inside the app's own package each time a
            // row is bound.
            Glide.with(imageLocation.context).load(imageLocation.context.resources.getIdentifier(icon,"drawable",imageLocation.context.packageName)).into(imageLocation)

            textLocationTitle.text = currentItem?.name
            // A missing geocode makes the !! throw. The exception is caught and the address text
            // is cleared, so a recycled row shows no earlier place's address.
            try {
                // Fall back to reverse geocoding when the place has no address
                val location = if (currentItem?.location?.address.isNullOrEmpty()) {
                    getAddressFromLatLng(
                        textLocationAddress.context,
                        currentItem?.geocodes?.main?.latitude!!,
                        currentItem.geocodes?.main?.longitude!!
                    )
                } else {
                    currentItem?.location?.address
                }
                textLocationAddress.text = location

            } catch (e: Exception) {
                e.printStackTrace()
                textLocationAddress.text = ""
            }
            // Metres shown in km to one decimal. A null distance shows an empty label.
            val distance = currentItem?.distance?.let { String.format("%.1f", it / 1000.0) }
            // Example: a distance of 1234 metres gives 1.234, formatted as "1.2", so the label
            // reads "1.2 km". The format uses the default locale, so the decimal mark may be a
            // comma.
            textLocationDistance.text =
                if (distance.isNullOrEmpty()) "" else "$distance km"

            cvRoot.setOnClickListener {
                // The position is the index captured when the row was bound.
                callback.onItemClick(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val binding = ItemNearbyPlacesCurrentCategoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LocationViewHolder(binding)
    }

    inner class LocationViewHolder(val binding: ItemNearbyPlacesCurrentCategoryBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface OnItemClickCallback {
        fun onItemClick(position: Int)
    }
}
