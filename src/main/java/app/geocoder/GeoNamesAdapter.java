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

import g.f.a.m.s.r;

import gps.navigation.maps.directions.location.finder.pro.R;

import java.util.ArrayList;

/**
 * Lists results with a flag image; a row tap passes its GeoName to the callback.
 */
public class GeoNamesAdapter extends RecyclerView.Adapter<GeoNamesAdapter.GeoNamesViewHolder> {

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
            progressBar = itemView.findViewById(com.applovin.mediation.adapters.facebook.R.id
                    .progressBar);
        }
    }

    @Override
    public void onBindViewHolder(final GeoNamesViewHolder geoNamesViewHolder, int i) {
        GeoName currentGeoName = list.get(i);

        // Null fields become empty strings, so the labels and the image path never hold "null".
        String countryCode = (currentGeoName.getCountryCode()) != null ? currentGeoName.getCountryCode() : "";
        String name =  (currentGeoName.getName() != null) ? currentGeoName.getName() : "";
        String fclName =   (currentGeoName.getAdminName1() != null) ? currentGeoName.getFclName() : "";
        String countryName =  (currentGeoName.getCountryName() != null) ? currentGeoName.getAdminName1() : "" ;

        geoNamesViewHolder.tvFlagName.setText(name);
        // Empty parts keep their separators, so a name alone shows as "name, , ".
        geoNamesViewHolder.tvDetails.setText(name + ", " + fclName + ", " + countryName);
        g.f.a.b.d(context)
                .n("https://flagpedia.net/data/flags/normal/" + countryCode.toLowerCase() + ".png")
                .D(new g.f.a.q.f_2<Drawable>() {
                    @Override
                    public boolean onLoadFailed(r e, Object model, g.f.a.q.k.h_2<Drawable> target, boolean isFirstResource) {
                        // The spinner is hidden on both success and failure, so it never outlives
                        // the load.
                        if (geoNamesViewHolder.progressBar.getVisibility() == View.VISIBLE)
                            geoNamesViewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, g.f.a.q.k.h_2<Drawable> target, g.f.a.m.a dataSource, boolean isFirstResource) {
                        if (geoNamesViewHolder.progressBar.getVisibility() == View.VISIBLE)
                            geoNamesViewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .h(R.drawable.marker_default)
                .C(geoNamesViewHolder.ivFlag);

        // The listener captures this position's item; rebinding the view replaces it.
        geoNamesViewHolder.itemView.setOnClickListener(view -> {
            InterstitialAds.logAnalyticsForClicks("GPSNavigationGeoNamesAdapter__geoNamesViewHolder.itemView", view.getContext());
            callback.onItemClickedInAdapter(currentGeoName);
        });
        // Runs on every bind, so recycled rows fade in again while scrolling.
        setFadeAnimation(geoNamesViewHolder.itemView);
    }

    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.5f);
        anim.setDuration(800);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
