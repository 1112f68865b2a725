/*
 * Gives typed access to every view of the 360 street view screen: three GL surfaces, two cards
 * with images, a toolbar, a loading card and an ad banner. The inflate overloads inflate the
 * layout without attaching it, optionally add it to a parent, and then hand the root to bind. bind
 * looks up the sixteen ids in a fixed order and stops at the first one that is missing. The
 * missing view's resource name goes into a NullPointerException, so the private constructor runs
 * only when all views were found.
 */
package app.satellite.ui;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import gps.navigation.maps.directions.location.finder.pro.R;

/**
 * Each field is final and refers to a view inside the tree returned by getRoot. Holding the
 * binding keeps the whole tree reachable.
 */
public final class ActivityShowStreetView360Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView back;
    @NonNull
    public final ConstraintLayout bannerConstrait;
    @NonNull
    public final CardView cardview1;
    @NonNull
    public final CardView cardview2;
    @NonNull
    public final ImageView image1;
    @NonNull
    public final ImageView image2;
    @NonNull
    public final CardView loadAnim;
    @NonNull
    public final ImageView locicon;
    /**
     * Typed as plain View, so any view class under marginBanner is accepted.
     */
    @NonNull
    public final View marginBanner;
    /**
     * Stores the banner's binding rather than the banner view itself. Callers reach its root
     * through smallAd.getRoot().
     */
    @NonNull
    public final NativeBannerSmallBinding smallAd;
    /**
     * surfaceViews, surfaceViews1 and surfaceViews2 are three separate GLSurfaceView instances,
     * each found under its own id.
     */
    @NonNull
    public final GLSurfaceView surfaceViews;
    @NonNull
    public final GLSurfaceView surfaceViews1;
    @NonNull
    public final GLSurfaceView surfaceViews2;
    @NonNull
    public final ConstraintLayout toolbar;
    @NonNull
    public final TextView toolbarText;
    @NonNull
    public final TextView toolbarText2;

    /**
     * Argument order must match the order of the call in bind. Several parameters share a type, so
     * a swap would still compile but would wire the wrong views.
     */
    private ActivityShowStreetView360Binding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView back, @NonNull ConstraintLayout bannerConstrait,
            @NonNull CardView cardview1, @NonNull CardView cardview2, @NonNull ImageView image1,
            @NonNull ImageView image2, @NonNull CardView loadAnim, @NonNull ImageView locicon,
            @NonNull View marginBanner, @NonNull NativeBannerSmallBinding smallAd,
            @NonNull GLSurfaceView surfaceViews, @NonNull GLSurfaceView surfaceViews1,
            @NonNull GLSurfaceView surfaceViews2, @NonNull ConstraintLayout toolbar,
            @NonNull TextView toolbarText, @NonNull TextView toolbarText2) {
        this.rootView = rootView;
        this.back = back;
        this.bannerConstrait = bannerConstrait;
        this.cardview1 = cardview1;
        this.cardview2 = cardview2;
        this.image1 = image1;
        this.image2 = image2;
        this.loadAnim = loadAnim;
        this.locicon = locicon;
        this.marginBanner = marginBanner;
        this.smallAd = smallAd;
        this.surfaceViews = surfaceViews;
        this.surfaceViews1 = surfaceViews1;
        this.surfaceViews2 = surfaceViews2;
        this.toolbar = toolbar;
        this.toolbarText = toolbarText;
        this.toolbarText2 = toolbarText2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityShowStreetView360Binding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the returned root has no layout parameters from a
        // container and is not part of any hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShowStreetView360Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument keeps the inflater from attaching the root. Attaching is left to the
        // attachToParent check below, which needs a non-null parent when true.
        View root = inflater.inflate(R.layout.activity_show_street_view_360, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShowStreetView360Binding bind(@NonNull View rootView) {
        // Breaking out of missingId reports the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bannerConstrait;
            ConstraintLayout bannerConstrait = rootView.findViewById(id);
            if (bannerConstrait == null) {
                break missingId;
            }

            id = R.id.cardview1;
            CardView cardview1 = rootView.findViewById(id);
            if (cardview1 == null) {
                break missingId;
            }

            id = R.id.cardview2;
            CardView cardview2 = rootView.findViewById(id);
            if (cardview2 == null) {
                break missingId;
            }

            id = R.id.image1;
            ImageView image1 = rootView.findViewById(id);
            if (image1 == null) {
                break missingId;
            }

            id = R.id.image2;
            ImageView image2 = rootView.findViewById(id);
            if (image2 == null) {
                break missingId;
            }

            id = R.id.loadAnim;
            CardView loadAnim = rootView.findViewById(id);
            if (loadAnim == null) {
                break missingId;
            }

            id = R.id.locicon;
            ImageView locicon = rootView.findViewById(id);
            if (locicon == null) {
                break missingId;
            }

            id = R.id.marginBanner;
            View marginBanner = rootView.findViewById(id);
            if (marginBanner == null) {
                break missingId;
            }

            id = R.id.smallAd;
            View smallAd = rootView.findViewById(id);
            if (smallAd == null) {
                break missingId;
            }
            // The banner is wrapped as soon as it is found. A banner without adContainer throws
            // there, naming adContainer, before the three GL surfaces are checked.
            NativeBannerSmallBinding binding_smallAd = NativeBannerSmallBinding.bind(smallAd);

            id = R.id.surface_views;
            GLSurfaceView surfaceViews = rootView.findViewById(id);
            if (surfaceViews == null) {
                break missingId;
            }

            id = R.id.surface_views1;
            GLSurfaceView surfaceViews1 = rootView.findViewById(id);
            if (surfaceViews1 == null) {
                break missingId;
            }

            id = R.id.surface_views2;
            GLSurfaceView surfaceViews2 = rootView.findViewById(id);
            if (surfaceViews2 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_text;
            TextView toolbarText = rootView.findViewById(id);
            if (toolbarText == null) {
                break missingId;
            }

            id = R.id.toolbar_text2;
            TextView toolbarText2 = rootView.findViewById(id);
            if (toolbarText2 == null) {
                break missingId;
            }

            // All sixteen lookups have succeeded at this point. The cast requires the layout's
            // root to be a ConstraintLayout and throws ClassCastException otherwise.
            return new ActivityShowStreetView360Binding((ConstraintLayout) rootView, back,
                    bannerConstrait, cardview1, cardview2, image1, image2, loadAnim, locicon,
                    marginBanner, binding_smallAd, surfaceViews, surfaceViews1, surfaceViews2,
                    toolbar, toolbarText, toolbarText2);
        }
        // Uses the id from the last assignment before the break. For example, when only
        // toolbar_text2 is missing, every earlier view was found and the message names
        // toolbar_text2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
