/*
 * Binds the small ad banner layout, whose root and inner adContainer must both be LinearLayouts.
 * Other bindings call bind on an included banner view, so a banner without adContainer fails their
 * own bind too.
 */
package app.satellite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import gps.navigation.maps.directions.location.finder.pro.R;

public final class NativeBannerSmallBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout adContainer;

    private NativeBannerSmallBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout adContainer) {
        this.rootView = rootView;
        this.adContainer = adContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NativeBannerSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeBannerSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.gpsnavigation_native_my_bannar_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeBannerSmallBinding bind(@NonNull View rootView) {
        // With only one child to check, no labeled block is needed, and the missing id is always
        // adContainer.
        LinearLayout adContainer = rootView.findViewById(R.id.adContainer);
        if (adContainer == null) {
            String missingId = rootView.getResources().getResourceName(R.id.adContainer);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the banner's root to be a LinearLayout. Any other root type throws
        // ClassCastException even when adContainer was found.
        return new NativeBannerSmallBinding((LinearLayout) rootView, adContainer);
    }
}
