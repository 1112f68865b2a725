/*
 * Shows a list of places, each with its name, its country and four images loaded by Glide from a
 * download URL built from each stored image id. Tapping a row logs an analytics click and builds
 * an intent for the street view screen, carrying the place and country names and three of the
 * image ids. A shared-preferences flag, set somewhere else, marks a pending first click. While the
 * flag is set and shouldAddClick allows it, the flag is cleared and the intent is passed to
 * interstitial ad mediation. Otherwise the screen opens directly. The four listener classes return
 * false from every callback, so Glide's default handling of the result stands.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ads.manager.shouldAddClick
import ads.manager.AdsManager
import ads.manager.InterstitialAds
import app.model.PlaceInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.StreetViews.ShowStreetViewThreeSixtyNMap

/**
 * The context is used for Glide requests, the preferences file and starting the activity. The list
 * is read both when a row is bound and when it is clicked.
 */
class PlacesAdapter(
    val context: Context,
    val list: List<PlaceInfo>
) : RecyclerView.Adapter<PlacesAdapter.PlaceViewHolder>() {

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        holder.apply {
            // The text and image ids come from the position given at bind time.
            txt.text = list[position].placename
            countryname.text = list[position].countryname

            // Images are stored as file ids and loaded through a direct download link
            Glide.with(context)
                .load(System.getProperty("drive.url", "https://drive.google.com/") + "uc?export=download&id=" + list[position].mainimg)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(ImageLoadListenerOne())
                .into(holder.img)

            // Each image uses the same base and query pattern and differs only in the id field.
            // DiskCacheStrategy.DATA keeps the downloaded source data on disk, so a rebound row
            // can reload it without a new download.
            Glide.with(context)
                .load(System.getProperty("drive.url", "https://drive.google.com/") + "uc?export=download&id=" + list[position].image1)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(ImageLoadListenerTwo())
                .into(holder.img1)

            Glide.with(context)
                .load(System.getProperty("drive.url", "https://drive.google.com/") + "uc?export=download&id=" + list[position].image2)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(ImageLoadListenerThree())
                .into(holder.img2)
            Glide.with(context)
                .load(System.getProperty("drive.url", "https://drive.google.com/") + "uc?export=download&id=" + list[position].image3)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(ImageLoadListenerFour())
                .into(holder.img3)

            // The listener reads adapterPosition when the row is tapped, so the extras follow the
            // row's current index rather than the index from bind time.
            itemView.setOnClickListener {

                InterstitialAds.logAnalyticsForClicks("AllPlacesAdapter_holder.itemView", it.context)

                val intent =
                    Intent(this@PlacesAdapter.context, ShowStreetViewThreeSixtyNMap::class.java)
                // The extra keys are literal strings that the street view screen has to read back
                // under the same names. image1 is shown in the row but is not passed.
                intent.putExtra("Country", list[adapterPosition].placename)
                intent.putExtra("Places", list[adapterPosition].countryname)
                intent.putExtra("External Link", list[adapterPosition].mainimg)
                intent.putExtra("Internal Link 1", list[adapterPosition].image2)
                intent.putExtra("Internal Link 2", list[adapterPosition].image3)

                // The preferences are a private file named after the app package.
                val sharedPreferences =
                    this@PlacesAdapter.context.getSharedPreferences(
                        this@PlacesAdapter.context.packageName,
                        Context.MODE_PRIVATE
                    )
                // The flagged first click opens the screen behind an interstitial ad
                if (sharedPreferences.getBoolean("firstChildClickedThreeSixtyViews", false)) {
                    // If shouldAddClick returns false, the flag stays set and the click falls
                    // through to a plain start, so the next click checks again.
                    if (shouldAddClick()) {
                        // The flag is cleared before the ad is requested, so each time the flag is
                        // set only one click takes the ad path. apply writes to disk in the
                        // background.
                        sharedPreferences.edit().putBoolean("firstChildClickedThreeSixtyViews", false)
                            .apply()

                        // The intent is handed over here, and this handler returns without
                        // starting the activity itself.
                        InterstitialAds.mediation_For_Click_adapter_GPSNavigation(context,
                            AdsManager.admobInterstitialAd,
                            AdsManager.maxInterstitialGPSNavigation,
                            intent)
                        return@setOnClickListener
                    }
                }
                // This runs when the flag is unset, or when shouldAddClick refuses the ad.
                this@PlacesAdapter.context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.allplaces_recyclerview, parent, false)
        // The holder looks up its views once, so the layout must contain every id that
        // PlaceViewHolder searches for.
        return PlaceViewHolder(view)
    }

    override fun getItemCount(): Int = list.size


    /**
     * Each view reference is resolved once per holder and reused every time the holder is bound
     * again.
     */
    class PlaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt: TextView = itemView.findViewById(R.id.txtplace)
        var countryname: TextView = itemView.findViewById(R.id.countr_name)
        var img: ImageView = itemView.findViewById(R.id.image)
        var img1: ImageView = itemView.findViewById(R.id.image3)
        var img2: ImageView = itemView.findViewById(R.id.image2)
        var img3: ImageView = itemView.findViewById(R.id.image1)


    }

    /**
     * Returning false from both callbacks lets Glide put the image or error into the target as
     * usual. These listeners only hook into the request.
     */
    class ImageLoadListenerOne : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean,
        ): Boolean {
            return false
        }


        override fun onResourceReady(
            resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?,
            isFirstResource: Boolean,
        ): Boolean {
            return false
        }
    }

    /**
     * Behaves the same as ImageLoadListenerOne, attached to the second image request.
     */
    class ImageLoadListenerTwo : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>?,
            isFirstResource: Boolean,
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?, model: Any?,
            target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean,
        ): Boolean {

            return false


        }
    }

    /**
     * Behaves the same as ImageLoadListenerOne, attached to the third image request.
     */
    class ImageLoadListenerThree : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>?,
            isFirstResource: Boolean,
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?, model: Any?,
            target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean,
        ): Boolean {

            return false


        }
    }

    /**
     * Behaves the same as ImageLoadListenerOne, attached to the fourth image request.
     */
    class ImageLoadListenerFour : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>?,
            isFirstResource: Boolean,
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?, model: Any?,
            target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean,
        ): Boolean {

            return false


        }
    }
}
