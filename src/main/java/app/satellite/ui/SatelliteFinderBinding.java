/*
 * Holds typed references to the views of layout_satellite_finder_main, whose root is a ScrollView.
 * inflate creates the layout, optionally adds it to a parent, and hands the root to bind; bind
 * looks up each required child by id in a fixed order and either returns a binding whose fields
 * are all non-null or throws a NullPointerException naming the first missing id. Callers then use
 * getRoot to place the hierarchy on screen and the public fields to update it.
 */
package app.satellite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import gps.navigation.maps.directions.location.finder.pro.R;

public final class SatelliteFinderBinding {
    /**
     * The inflated root, the same object as svRoot; kept private and exposed through getRoot and
     * getRootScrollView.
     */
    private final ScrollView rootView;
    
    public final AppCompatButton btnSatelliteInfo;
    
    public final ConstraintLayout clProgressbar;
    
    public final ConstraintLayout clRotatingSatelliteContainer;
    
    public final ImageView ivSatellite;
    
    public final ImageView ivSatelliteBg;
    
    public final ImageView ivSatelliteDishBottom;
    
    public final ImageView ivSatelliteDishNeedle;
    
    public final ImageView ivSatelliteDishWaves;
    
    public final ImageView ivSpeaker;
    
    public final ImageView ivVibration;
    
    public final LinearLayout llSelectSatellite;
    
    public final ProgressBar pbElevation;
    
    public final ProgressBar pbRotate;
    
    /**
     * Taken from the root itself by cast rather than by id lookup, so bind never null-checks it.
     */
    public final ScrollView svRoot;
    
    public final TextView tvElevation;
    
    public final TextView tvRotate;
    
    public final AppCompatTextView tvSelectedSatelliteTitle;
    
    /**
     * Private so that instances come only from bind, which is what guarantees every field was
     * found.
     */
    private SatelliteFinderBinding(
        ScrollView rootView,
        AppCompatButton btnSatelliteInfo,
        ConstraintLayout clProgressbar,
        ConstraintLayout clRotatingSatelliteContainer,
        ImageView ivSatellite,
        ImageView ivSatelliteBg,
        ImageView ivSatelliteDishBottom,
        ImageView ivSatelliteDishNeedle,
        ImageView ivSatelliteDishWaves,
        ImageView ivSpeaker,
        ImageView ivVibration,
        LinearLayout llSelectSatellite,
        ProgressBar pbElevation,
        ProgressBar pbRotate,
        ScrollView svRoot,
        TextView tvElevation,
        TextView tvRotate,
        AppCompatTextView tvSelectedSatelliteTitle
    ) {
        this.rootView = rootView;
        this.btnSatelliteInfo = btnSatelliteInfo;
        this.clProgressbar = clProgressbar;
        this.clRotatingSatelliteContainer = clRotatingSatelliteContainer;
        this.ivSatellite = ivSatellite;
        this.ivSatelliteBg = ivSatelliteBg;
        this.ivSatelliteDishBottom = ivSatelliteDishBottom;
        this.ivSatelliteDishNeedle = ivSatelliteDishNeedle;
        this.ivSatelliteDishWaves = ivSatelliteDishWaves;
        this.ivSpeaker = ivSpeaker;
        this.ivVibration = ivVibration;
        this.llSelectSatellite = llSelectSatellite;
        this.pbElevation = pbElevation;
        this.pbRotate = pbRotate;
        this.svRoot = svRoot;
        this.tvElevation = tvElevation;
        this.tvRotate = tvRotate;
        this.tvSelectedSatelliteTitle = tvSelectedSatelliteTitle;
    }

    @androidx.annotation.NonNull
    public View getRoot() {
        // Returns the ScrollView root typed as a plain View, for callers such as setContentView
        // that need only a View.
        return getRootScrollView();
    }

    @androidx.annotation.NonNull
    public ScrollView getRootScrollView() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static SatelliteFinderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params for the root, so
        // its layout_ attributes take effect only once it is added to one.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static SatelliteFinderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attach false and then added by hand, so the call yields the layout
        // root rather than the parent; passing parent still lets the inflater create matching
        // layout params for it.
        View root = inflater.inflate(R.layout.layout_satellite_finder_main, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, otherwise this call
            // throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static SatelliteFinderBinding bind(@androidx.annotation.NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Each id is stored before its lookup, so on break the variable holds the failing id; for
        // example if tv_rotate is missing, every earlier check passes, id is R.id.tv_rotate, and
        // the exception names that entry.
        missingId: {
            id = R.id.btn_satellite_info;
            // findViewById searches the root and its descendants; a view with this id but another
            // class would throw ClassCastException here instead of breaking out.
            AppCompatButton btnSatelliteInfo = rootView.findViewById(id);
            if (btnSatelliteInfo == null) {
                break missingId;
            }

            id = R.id.cl_progressbar;
            ConstraintLayout clProgressbar = rootView.findViewById(id);
            if (clProgressbar == null) {
                break missingId;
            }

            id = R.id.cl_rotating_satellite_container;
            ConstraintLayout clRotatingSatelliteContainer = rootView.findViewById(id);
            if (clRotatingSatelliteContainer == null) {
                break missingId;
            }

            id = R.id.iv_satellite;
            ImageView ivSatellite = rootView.findViewById(id);
            if (ivSatellite == null) {
                break missingId;
            }

            id = R.id.iv_satellite_bg;
            ImageView ivSatelliteBg = rootView.findViewById(id);
            if (ivSatelliteBg == null) {
                break missingId;
            }

            id = R.id.iv_satellite_dish_bottom;
            ImageView ivSatelliteDishBottom = rootView.findViewById(id);
            if (ivSatelliteDishBottom == null) {
                break missingId;
            }

            id = R.id.iv_satellite_dish_needle;
            ImageView ivSatelliteDishNeedle = rootView.findViewById(id);
            if (ivSatelliteDishNeedle == null) {
                break missingId;
            }

            id = R.id.iv_satellite_dish_waves;
            ImageView ivSatelliteDishWaves = rootView.findViewById(id);
            if (ivSatelliteDishWaves == null) {
                break missingId;
            }

            id = R.id.iv_speaker;
            ImageView ivSpeaker = rootView.findViewById(id);
            if (ivSpeaker == null) {
                break missingId;
            }

            id = R.id.iv_vibration;
            ImageView ivVibration = rootView.findViewById(id);
            if (ivVibration == null) {
                break missingId;
            }

            id = R.id.ll_select_satellite;
            LinearLayout llSelectSatellite = rootView.findViewById(id);
            if (llSelectSatellite == null) {
                break missingId;
            }

            id = R.id.pb_elevation;
            ProgressBar pbElevation = rootView.findViewById(id);
            if (pbElevation == null) {
                break missingId;
            }

            id = R.id.pb_rotate;
            ProgressBar pbRotate = rootView.findViewById(id);
            if (pbRotate == null) {
                break missingId;
            }

            // A root that is not a ScrollView fails with ClassCastException at this cast, not with
            // the missing-view error.
            ScrollView svRoot = (ScrollView) rootView;

            id = R.id.tv_elevation;
            TextView tvElevation = rootView.findViewById(id);
            if (tvElevation == null) {
                break missingId;
            }

            id = R.id.tv_rotate;
            TextView tvRotate = rootView.findViewById(id);
            if (tvRotate == null) {
                break missingId;
            }

            id = R.id.tv_selected_satellite_title;
            AppCompatTextView tvSelectedSatelliteTitle = rootView.findViewById(id);
            if (tvSelectedSatelliteTitle == null) {
                break missingId;
            }

            // rootView is passed twice, cast once for the private root and again as svRoot, so
            // both fields name the same view.
            return new SatelliteFinderBinding((ScrollView) rootView, btnSatelliteInfo, clProgressbar,
                    clRotatingSatelliteContainer, ivSatellite, ivSatelliteBg, ivSatelliteDishBottom,
                    ivSatelliteDishNeedle, ivSatelliteDishWaves, ivSpeaker, ivVibration,
                    llSelectSatellite, pbElevation, pbRotate, svRoot, tvElevation, tvRotate,
                    tvSelectedSatelliteTitle);
        }
        // getResourceName turns the numeric id into its package:type/entry form, such as one
        // ending in id/tv_rotate, for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
