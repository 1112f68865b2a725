/*
 * Gives typed access to one card of the nearby places list for the current category. The card
 * shows an image, a route icon and title, address and distance texts. The root of the item layout
 * must be a CardView: bind casts it first and reuses it as both cvRoot and the root. The remaining
 * five children are looked up in order, and the first missing one ends bind with a
 * NullPointerException naming its id.
 */
package app.satellite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import gps.navigation.maps.directions.location.finder.pro.R;

/**
 * cvRoot and getRoot return the same object, so a click listener or style set through either
 * affects the whole card.
 */
public final class ItemNearbyPlacesCurrentCategoryBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;
    @NonNull
    public final CardView cvRoot;
    @NonNull
    public final ShapeableImageView imageLocation;
    @NonNull
    public final ImageView imageRoute;
    @NonNull
    public final TextView textLocationAddress;
    @NonNull
    public final TextView textLocationDistance;
    @NonNull
    public final TextView textLocationTitle;

    /**
     * rootView and cvRoot receive the same reference from bind. They are kept as two parameters so
     * callers can use either name.
     */
    private ItemNearbyPlacesCurrentCategoryBinding(@NonNull CardView rootView,
            @NonNull CardView cvRoot, @NonNull ShapeableImageView imageLocation,
            @NonNull ImageView imageRoute, @NonNull TextView textLocationAddress,
            @NonNull TextView textLocationDistance, @NonNull TextView textLocationTitle) {
        this.rootView = rootView;
        this.cvRoot = cvRoot;
        this.imageLocation = imageLocation;
        this.imageRoute = imageRoute;
        this.textLocationAddress = textLocationAddress;
        this.textLocationDistance = textLocationDistance;
        this.textLocationTitle = textLocationTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNearbyPlacesCurrentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNearbyPlacesCurrentCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters for the card, which matters for list items sized
        // against their container. Attaching happens only in the check below, which needs a
        // non-null parent when true.
        View root = inflater.inflate(R.layout.item_nearby_places_current_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * cvRoot needs no lookup because it is the root itself. Only the five children are checked by
     * id.
     */
    @NonNull
    public static ItemNearbyPlacesCurrentCategoryBinding bind(@NonNull View rootView) {
        // The root card itself is the cvRoot view.
        CardView cvRoot = (CardView) rootView;

        // Breaking out of missingId reports the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.image_location;
            // A view under image_location that isn't a ShapeableImageView makes this assignment
            // throw ClassCastException rather than break.
            ShapeableImageView imageLocation = rootView.findViewById(id);
            if (imageLocation == null) {
                break missingId;
            }

            id = R.id.image_route;
            ImageView imageRoute = rootView.findViewById(id);
            if (imageRoute == null) {
                break missingId;
            }

            id = R.id.text_location_address;
            TextView textLocationAddress = rootView.findViewById(id);
            if (textLocationAddress == null) {
                break missingId;
            }

            id = R.id.text_location_distance;
            TextView textLocationDistance = rootView.findViewById(id);
            if (textLocationDistance == null) {
                break missingId;
            }

            id = R.id.text_location_title;
            TextView textLocationTitle = rootView.findViewById(id);
            if (textLocationTitle == null) {
                break missingId;
            }

            // This repeats the cast already done for cvRoot; both arguments are the same card.
            return new ItemNearbyPlacesCurrentCategoryBinding((CardView) rootView, cvRoot,
                    imageLocation, imageRoute, textLocationAddress, textLocationDistance,
                    textLocationTitle);
        }
        // Reached only through a break, and id names the first missing child in the order
        // image_location, image_route, address, distance, title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
