/*
 * Feeds a RecyclerView from a caller-owned mutable list of name and file-id pairs.
 * onCreateViewHolder inflates one allcountries_recyclerview row, and onBindViewHolder fills its
 * text and has Glide fetch the thumbnail. The image URL is a Drive download base plus the pair's
 * image id, and the drive.url system property can replace that base. The list is read live by
 * index, so a change to it shows only after the caller notifies the adapter.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.TextImagePair
import com.bumptech.glide.Glide
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.StreetViews.StreetView360Activity

/**
 * Binds each country to a row with its name and a thumbnail; a tap opens StreetView360Activity
 * with the country in extra "Country".
 */
class CountryAdapter(
    val context: Context,
    val list: MutableList<TextImagePair>
) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.txt.text = list[position].text
        // The id goes on the end of the download query. Glide drops any earlier request on the
        // recycled ImageView, so a fast scroll does not show a stale thumbnail.
        Glide.with(context)
            .load(System.getProperty("drive.url", "https://drive.google.com/") + "uc?export=download&id=" + list[position].image)
            .into(holder.img)
        holder.itemView.setOnClickListener {
            val intent = Intent(context, StreetView360Activity::class.java)
            // Reads the holder's position at tap time rather than the bound position, so a row
            // that moved after binding opens the country it now shows.
            intent.putExtra("Country", list[holder.adapterPosition].text)
            context.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.allcountries_recyclerview, parent, false)
        return CountryViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt: TextView = itemView.findViewById(R.id.allcntrytxt)
        var img: ImageView = itemView.findViewById(R.id.slideallcountry)
    }
}
