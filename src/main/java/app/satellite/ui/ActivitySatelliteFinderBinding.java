/*
 * Gives typed access to the views of the satellite finder screen, so callers don't repeat id
 * lookups. Both inflate overloads end in bind, and a caller can also pass an already inflated root
 * straight to bind. bind checks each required view in a fixed order and wraps the two included
 * sub-layouts in their own binding objects. If any view is absent, bind throws a
 * NullPointerException that names the first missing id, so a partly filled instance never exists.
 */
package app.satellite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import gps.navigation.maps.directions.location.finder.pro.R;

/**
 * The constructor is private, so instances come only from bind. Every field points into the single
 * view tree whose root is rootView.
 */
public final class ActivitySatelliteFinderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout bannerConstrait;
    @NonNull
    public final ImageView ivBack;
    /**
     * Holds the binding object of the included sub-layout, not the raw View found under its id.
     */
    @NonNull
    public final SatelliteFinderBinding layoutSatelliteFinderMain;
    @NonNull
    public final RecyclerView rvSatellites;
    /**
     * Holds the wrapped ad banner view, whose own bind already required an adContainer inside it.
     */
    @NonNull
    public final NativeBannerSmallBinding smallAd;
    @NonNull
    public final TextView tvTitle;

    private ActivitySatelliteFinderBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bannerConstrait, @NonNull ImageView ivBack,
            @NonNull SatelliteFinderBinding layoutSatelliteFinderMain,
            @NonNull RecyclerView rvSatellites, @NonNull NativeBannerSmallBinding smallAd,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.bannerConstrait = bannerConstrait;
        this.ivBack = ivBack;
        this.layoutSatelliteFinderMain = layoutSatelliteFinderMain;
        this.rvSatellites = rvSatellites;
        this.smallAd = smallAd;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySatelliteFinderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySatelliteFinderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters for the root;
        // attaching happens separately below. When attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.activity_satellite_finder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySatelliteFinderBinding bind(@NonNull View rootView) {
        // Breaking out of missingId reports the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.bannerConstrait;
            ConstraintLayout bannerConstrait = rootView.findViewById(id);
            if (bannerConstrait == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.layout_satellite_finder_main;
            View layoutSatelliteFinderMain = rootView.findViewById(id);
            if (layoutSatelliteFinderMain == null) {
                break missingId;
            }
            // Any failure inside SatelliteFinderBinding.bind surfaces here, before rv_satellites
            // and the later views are looked up.
            SatelliteFinderBinding binding_layoutSatelliteFinderMain = SatelliteFinderBinding.bind(layoutSatelliteFinderMain);

            id = R.id.rv_satellites;
            RecyclerView rvSatellites = rootView.findViewById(id);
            if (rvSatellites == null) {
                break missingId;
            }

            id = R.id.smallAd;
            View smallAd = rootView.findViewById(id);
            if (smallAd == null) {
                break missingId;
            }
            // NativeBannerSmallBinding.bind throws its own NullPointerException naming adContainer
            // if the banner lacks that child.
            NativeBannerSmallBinding binding_smallAd = NativeBannerSmallBinding.bind(smallAd);

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout. Any other root type
            // throws ClassCastException here, after all lookups have succeeded.
            return new ActivitySatelliteFinderBinding((ConstraintLayout) rootView, bannerConstrait,
                    ivBack, binding_layoutSatelliteFinderMain, rvSatellites, binding_smallAd,
                    tvTitle);
        }
        // id still holds the value set before the failing lookup. For example, if only iv_back is
        // absent, the message names iv_back and not bannerConstrait.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
