/*
 * Binds one satellite list row: an image and a name text inside a root of any view type. bind
 * looks up the two children in order and throws a NullPointerException naming the first missing
 * id, or stores both with the root.
 */
package app.satellite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import gps.navigation.maps.directions.location.finder.pro.R;

public final class ItemSatelliteBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivSatellite;
    @NonNull
    public final TextView tvSatelliteName;

    private ItemSatelliteBinding(@NonNull View rootView, @NonNull ImageView ivSatellite,
            @NonNull TextView tvSatelliteName) {
        this.rootView = rootView;
        this.ivSatellite = ivSatellite;
        this.tvSatelliteName = tvSatelliteName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Produces a detached row with no parent layout parameters. The other overload is usually
     * preferred for list rows, so the row gets parameters from its container.
     */
    @NonNull
    public static ItemSatelliteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSatelliteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only, and attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_satellite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSatelliteBinding bind(@NonNull View rootView) {
        // Breaking out of missingId reports the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.iv_satellite;
            ImageView ivSatellite = rootView.findViewById(id);
            if (ivSatellite == null) {
                break missingId;
            }

            id = R.id.tv_satellite_name;
            TextView tvSatelliteName = rootView.findViewById(id);
            if (tvSatelliteName == null) {
                break missingId;
            }

            // The root is stored without a cast, so the row layout may use any root view class.
            return new ItemSatelliteBinding(rootView, ivSatellite, tvSatelliteName);
        }
        // id names iv_satellite if it was missing, otherwise tv_satellite_name, because bind stops
        // at the first null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
