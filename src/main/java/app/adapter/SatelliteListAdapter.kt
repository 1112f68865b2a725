/*
 * Shows satellites in a RecyclerView as rows that display each satellite's name, and sends a
 * tapped satellite to the SatelliteItemClickListener. updateList swaps in a new list and redraws
 * every row, so the caller owns refreshing the data.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.SatellitesResponse
import app.satellite.ui.ItemSatelliteBinding

class SatelliteListAdapter(
    private var list: List<SatellitesResponse.Above>?,
    private val callback: SatelliteItemClickListener
) : RecyclerView.Adapter<SatelliteListAdapter.SatelliteViewHolder>() {

    inner class SatelliteViewHolder(val binding: ItemSatelliteBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return list!!.count()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: List<SatellitesResponse.Above>?) {
        this.list = list
        // No diff is made between the old and new lists, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SatelliteViewHolder, position: Int) {
        // A null list or null entry leaves the row as it was, without text or a click handler.
        val item = list?.get(position)
        item?.let { satellite ->
            holder.binding.run {
                tvSatelliteName.text = satellite.satname
                // The listener is set again on each bind, so a recycled row always reports the
                // satellite it currently shows.
                root.setOnClickListener {
                    callback.onItemClick(satellite)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SatelliteViewHolder {
        val binding = ItemSatelliteBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SatelliteViewHolder(binding)
    }

    interface SatelliteItemClickListener {
        fun onItemClick(satellite: SatellitesResponse.Above)
    }
}
