/*
 * Shows place records in a RecyclerView. Each row is inflated from geonames_layout_design and
 * filled with the place name and a joined detail line. It also gets a flag image that Glide loads
 * from the lowercased country code, and it fades in. A tap logs an analytics event and hands the
 * bound GeoName to the ItemClickListener given at construction.
 */
package app.geocoder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.manager.InterstitialAds;

import com.bumptech.glide.load.engine.GlideException;

import gps.navigation.maps.directions.location.finder.pro.R;

import java.util.ArrayList;

public class GeoNamesAdapter extends RecyclerView.Adapter<GeoNamesAdapter.GeoNamesViewHolder> {

    /**
     * Held by reference, not copied; getItemCount reads its size on each call, so edits made
     * elsewhere need a RecyclerView notify call before they show.
     */
    private ArrayList<GeoName> list;
    private Context context;
    private ItemClickListener callback;

    public GeoNamesAdapter(ArrayList<GeoName> list, Context context, ItemClickListener callback) {
        this.list = list;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public GeoNamesViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .geonames_layout_design, parent, false);
        return new GeoNamesViewHolder(view);
    }

    public class GeoNamesViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFlagName, tvDetails;
        public ImageView ivFlag;
        public ProgressBar progressBar;

        public GeoNamesViewHolder(View itemView) {
            super(itemView);
            ivFlag = itemView.findViewById(R.id.ivFlag);
            tvFlagName = itemView.findViewById(R.id.tvFlagName);
            tvDetails = itemView.findViewById(R.id.tvDetails);
            progressBar = itemView.findViewById(R.id
                    .progressBar);
        }
    }

    @Override
    public void onBindViewHolder(final GeoNamesViewHolder geoNamesViewHolder, int i) {
        GeoName currentGeoName = list.get(i);

        // Nulls become empty strings so the text never shows "null" and toLowerCase on the country
        // code cannot throw; for example, name "Rome" with the other fields null gives the details
        // line "Rome, , ".
        String countryCode = (currentGeoName.getCountryCode()) != null ? currentGeoName.getCountryCode() : "";
        String name =  (currentGeoName.getName() != null) ? currentGeoName.getName() : "";
        String fclName =   (currentGeoName.getFclName() != null) ? currentGeoName.getFclName() : "";
        String countryName =  (currentGeoName.getCountryName() != null) ? currentGeoName.getCountryName() : "" ;

        geoNamesViewHolder.tvFlagName.setText(name);
        geoNamesViewHolder.tvDetails.setText(name + ", " + fclName + ", " + countryName);
        // The image address is built from the lowercased country code, so "FR" becomes "fr" before
        // the .png suffix; the placeholder shows until the load settles.
        com.bumptech.glide.Glide.with(context)
                .load("https://flagpedia.net/data/flags/normal/" + countryCode.toLowerCase() + ".png")
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        // Both callbacks only hide the progress bar; returning false leaves Glide
                        // to place the image or handle the failure itself.
                        if (geoNamesViewHolder.progressBar.getVisibility() == View.VISIBLE)
                            geoNamesViewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        if (geoNamesViewHolder.progressBar.getVisibility() == View.VISIBLE)
                            geoNamesViewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .placeholder(R.drawable.marker_default)
                .into(geoNamesViewHolder.ivFlag);

        // The lambda captures this bind's GeoName and replaces any earlier listener, so a recycled
        // row reports the item it was last bound to.
        geoNamesViewHolder.itemView.setOnClickListener(view -> {
            InterstitialAds.logAnalyticsForClicks("GPSNavigationGeoNamesAdapter__geoNamesViewHolder.itemView", view.getContext());
            callback.onItemClickedInAdapter(currentGeoName);
        });
        // Runs on every bind, including rebinds while scrolling, so rows fade in each time they
        // appear.
        setFadeAnimation(geoNamesViewHolder.itemView);
    }

    public void setFadeAnimation(View view) {
        // Starts a new 800 ms alpha animation on the view each call, replacing whatever animation
        // the view had.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.5f);
        anim.setDuration(800);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
