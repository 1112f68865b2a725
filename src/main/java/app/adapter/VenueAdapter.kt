/*
 * Shows one flat list of Place items in which section headers and venues of four categories sit
 * side by side. getItemViewType maps each item's viewType string to a constant, and
 * onCreateViewHolder uses that constant to pick the layout and the holder class. Section rows show
 * the capitalised parent category. Venue rows show an icon, found by drawable name, and a title.
 * Tapping a venue's icon sends its title and icon name to the listener. updateList points the
 * adapter at a new list and redraws everything.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import app.model.Place
import gps.navigation.maps.directions.location.finder.pro.R

class VenueAdapter(
    private var venueArrayList: ArrayList<Place>,
    private val mContext: Context,
    private val callBack: ItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * SECTION_TYPE, with value 0, also covers any viewType string that is not recognised.
     */
    companion object {
        const val SECTION_TYPE = 0
        const val ITEM_ENTERTAINMENT = 1
        const val ITEM_TRANSPORT = 2
        const val ITEM_SHOPPING = 3
        const val ITEM_SERVICES = 4
    }

    /**
     * Example: "fOOD" becomes "F" plus "ood", giving "Food".
     */
    private fun capitalize(s: String): String = s[0].uppercase() + s.substring(1).lowercase()

    override fun getItemCount(): Int {
        return venueArrayList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Example: "transport" maps to 2, which onCreateViewHolder turns into
        // item_near_by_transport with a VenueViewHolder. Any other string produces a section row.
        return when (venueArrayList[position].viewType) {
            "entertainment" -> ITEM_ENTERTAINMENT
            "transport" -> ITEM_TRANSPORT
            "shopping" -> ITEM_SHOPPING
            "services" -> ITEM_SERVICES
            else -> SECTION_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p: Int) {
        val venue = venueArrayList[p]
        when (holder) {
            is SectionViewHolder -> {
                val title = venue.parentCategory
                // Section rows use parentCategory rather than the title.
                holder.sectionTitle.text = capitalize(title)
            }
            is VenueViewHolder -> {
                // The title assignment is inside the try block as well, so an exception during the
                // icon lookup or the Glide call also skips setting the name.
                try {
                    val resourceId =
                        holder.shapeableImageView.resources.getIdentifier(
                            venue.icon,
                            "drawable",
                            holder.shapeableImageView.context.packageName
                        )
                    Glide.with(mContext).load(resourceId).into(holder.shapeableImageView)
                    holder.tvName.text = venue.title
                } catch (e: Exception) {
                    Log.e("TAG", "onBindViewHolder:_glide ", e)
                }
                // Only the icon reacts to taps, not the whole row. The listener captures this
                // bind's venue.
                holder.shapeableImageView.setOnClickListener {
                    callBack.itemClick(venue.title, venue.icon)
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(viewGroup.context)
        val view: View = when (viewType) {
            SECTION_TYPE -> inflater.inflate(R.layout.section_item_layout, viewGroup, false)
            ITEM_ENTERTAINMENT -> inflater.inflate(
                R.layout.item_near_by_entertainment,
                viewGroup,
                false
            )
            ITEM_TRANSPORT -> inflater.inflate(
                R.layout.item_near_by_transport,
                viewGroup,
                false
            )
            ITEM_SHOPPING -> inflater.inflate(
                R.layout.item_near_by_shopping,
                viewGroup,
                false
            )
            ITEM_SERVICES -> inflater.inflate(
                R.layout.item_near_by_services,
                viewGroup,
                false
            )
            else -> inflater.inflate(
                R.layout.item_near_by_entertainment,
                viewGroup,
                false
            )
        }
        // Every type except the section type, including the fallback, gets a VenueViewHolder, so
        // each venue layout must contain siv_icon and tv_name.
        return if (viewType == SECTION_TYPE) {
            SectionViewHolder(view)
        } else {
            VenueViewHolder(view)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(responseList: ArrayList<Place>) {
        // The adapter keeps the caller's list itself, not a copy, so later changes the caller
        // makes to that list appear when the rows are next bound or refreshed.
        venueArrayList = responseList
        notifyDataSetChanged()
    }

    inner class VenueViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val shapeableImageView: ShapeableImageView = itemView.findViewById(R.id.siv_icon)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)

    }

    inner class SectionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val sectionTitle: TextView = itemView.findViewById(R.id.tv_section_title)
    }

    /**
     * The listener receives the venue's title and its drawable name, not its position.
     */
    interface ItemClickListener {
        fun itemClick(title: String, icon: String)
    }
}
