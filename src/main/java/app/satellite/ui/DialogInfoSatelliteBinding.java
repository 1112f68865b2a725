/*
 * Gives typed access to the satellite information dialog: a close button, a guideline, a title,
 * and seven label and title text pairs covering name, id, latitude, longitude, altitude, azimuth,
 * elevation and right ascension. Both inflate overloads finish in bind, which looks up the
 * nineteen child ids one after another. The lookup order fixes which id is reported when several
 * are missing, because bind stops at the first null. Once all are found, the private constructor
 * stores them together with the root, and getRoot returns that root as a plain View.
 */
package app.satellite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import gps.navigation.maps.directions.location.finder.pro.R;

/**
 * Instances are built only by bind. Every public field is final and non-null once construction
 * finishes.
 */
public final class DialogInfoSatelliteBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final MaterialButton btnClose;
    /**
     * A Guideline is a View too, so it is bound and checked like the text views even though it
     * draws nothing.
     */
    @NonNull
    public final Guideline glSatelliteInfoDialog;
    /**
     * Each quantity has two TextViews, one named Label and one named Title. Both must be present
     * or bind fails.
     */
    @NonNull
    public final TextView tvAltitudeLabel;
    @NonNull
    public final TextView tvAltitudeTitle;
    @NonNull
    public final TextView tvAzimuthLabel;
    @NonNull
    public final TextView tvAzimuthTitle;
    @NonNull
    public final TextView tvDialogTitle;
    @NonNull
    public final TextView tvElevationLabel;
    @NonNull
    public final TextView tvElevationTitle;
    @NonNull
    public final TextView tvLatitudeLabel;
    @NonNull
    public final TextView tvLatitudeTitle;
    @NonNull
    public final TextView tvLongitudeLabel;
    @NonNull
    public final TextView tvLongitudeTitle;
    @NonNull
    public final TextView tvNameLabel;
    @NonNull
    public final TextView tvNameTitle;
    @NonNull
    public final TextView tvRaLabel;
    @NonNull
    public final TextView tvRaTitle;
    @NonNull
    public final TextView tvSatelliteIdLabel;
    @NonNull
    public final TextView tvSatelliteIdTitle;

    /**
     * Twenty parameters, eighteen of them TextView. The argument order in bind must follow this
     * list exactly, since swapping two text views would compile and silently mislabel the dialog.
     */
    private DialogInfoSatelliteBinding(@NonNull View rootView, @NonNull MaterialButton btnClose,
            @NonNull Guideline glSatelliteInfoDialog, @NonNull TextView tvAltitudeLabel,
            @NonNull TextView tvAltitudeTitle, @NonNull TextView tvAzimuthLabel,
            @NonNull TextView tvAzimuthTitle, @NonNull TextView tvDialogTitle,
            @NonNull TextView tvElevationLabel, @NonNull TextView tvElevationTitle,
            @NonNull TextView tvLatitudeLabel, @NonNull TextView tvLatitudeTitle,
            @NonNull TextView tvLongitudeLabel, @NonNull TextView tvLongitudeTitle,
            @NonNull TextView tvNameLabel, @NonNull TextView tvNameTitle,
            @NonNull TextView tvRaLabel, @NonNull TextView tvRaTitle,
            @NonNull TextView tvSatelliteIdLabel, @NonNull TextView tvSatelliteIdTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.glSatelliteInfoDialog = glSatelliteInfoDialog;
        this.tvAltitudeLabel = tvAltitudeLabel;
        this.tvAltitudeTitle = tvAltitudeTitle;
        this.tvAzimuthLabel = tvAzimuthLabel;
        this.tvAzimuthTitle = tvAzimuthTitle;
        this.tvDialogTitle = tvDialogTitle;
        this.tvElevationLabel = tvElevationLabel;
        this.tvElevationTitle = tvElevationTitle;
        this.tvLatitudeLabel = tvLatitudeLabel;
        this.tvLatitudeTitle = tvLatitudeTitle;
        this.tvLongitudeLabel = tvLongitudeLabel;
        this.tvLongitudeTitle = tvLongitudeTitle;
        this.tvNameLabel = tvNameLabel;
        this.tvNameTitle = tvNameTitle;
        this.tvRaLabel = tvRaLabel;
        this.tvRaTitle = tvRaTitle;
        this.tvSatelliteIdLabel = tvSatelliteIdLabel;
        this.tvSatelliteIdTitle = tvSatelliteIdTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInfoSatelliteBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root with no parent layout parameters, which suits a dialog that
        // sets the view as its content itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogInfoSatelliteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; nothing is attached until the check
        // below, and attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_info_satellite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogInfoSatelliteBinding bind(@NonNull View rootView) {
        // Breaking out of missingId reports the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.btn_close;
            // findViewById returns the generic view type. If the view under btn_close is not a
            // MaterialButton, the assignment throws ClassCastException instead of reaching the
            // null check.
            MaterialButton btnClose = rootView.findViewById(id);
            if (btnClose == null) {
                break missingId;
            }

            // This lookup matters even though the guideline is invisible. A layout that drops it
            // makes bind throw naming gl_satellite_info_dialog.
            id = R.id.gl_satellite_info_dialog;
            Guideline glSatelliteInfoDialog = rootView.findViewById(id);
            if (glSatelliteInfoDialog == null) {
                break missingId;
            }

            id = R.id.tv_altitude_label;
            TextView tvAltitudeLabel = rootView.findViewById(id);
            if (tvAltitudeLabel == null) {
                break missingId;
            }

            id = R.id.tv_altitude_title;
            TextView tvAltitudeTitle = rootView.findViewById(id);
            if (tvAltitudeTitle == null) {
                break missingId;
            }

            id = R.id.tv_azimuth_label;
            TextView tvAzimuthLabel = rootView.findViewById(id);
            if (tvAzimuthLabel == null) {
                break missingId;
            }

            id = R.id.tv_azimuth_title;
            TextView tvAzimuthTitle = rootView.findViewById(id);
            if (tvAzimuthTitle == null) {
                break missingId;
            }

            id = R.id.tv_dialog_title;
            TextView tvDialogTitle = rootView.findViewById(id);
            if (tvDialogTitle == null) {
                break missingId;
            }

            id = R.id.tv_elevation_label;
            TextView tvElevationLabel = rootView.findViewById(id);
            if (tvElevationLabel == null) {
                break missingId;
            }

            id = R.id.tv_elevation_title;
            TextView tvElevationTitle = rootView.findViewById(id);
            if (tvElevationTitle == null) {
                break missingId;
            }

            id = R.id.tv_latitude_label;
            TextView tvLatitudeLabel = rootView.findViewById(id);
            if (tvLatitudeLabel == null) {
                break missingId;
            }

            id = R.id.tv_latitude_title;
            TextView tvLatitudeTitle = rootView.findViewById(id);
            if (tvLatitudeTitle == null) {
                break missingId;
            }

            id = R.id.tv_longitude_label;
            TextView tvLongitudeLabel = rootView.findViewById(id);
            if (tvLongitudeLabel == null) {
                break missingId;
            }

            id = R.id.tv_longitude_title;
            TextView tvLongitudeTitle = rootView.findViewById(id);
            if (tvLongitudeTitle == null) {
                break missingId;
            }

            id = R.id.tv_name_label;
            TextView tvNameLabel = rootView.findViewById(id);
            if (tvNameLabel == null) {
                break missingId;
            }

            id = R.id.tv_name_title;
            TextView tvNameTitle = rootView.findViewById(id);
            if (tvNameTitle == null) {
                break missingId;
            }

            id = R.id.tv_ra_label;
            TextView tvRaLabel = rootView.findViewById(id);
            if (tvRaLabel == null) {
                break missingId;
            }

            id = R.id.tv_ra_title;
            TextView tvRaTitle = rootView.findViewById(id);
            if (tvRaTitle == null) {
                break missingId;
            }

            // The last pair is checked after every earlier view, so the message names this id only
            // when all the views above were found.
            id = R.id.tv_satellite_id_label;
            TextView tvSatelliteIdLabel = rootView.findViewById(id);
            if (tvSatelliteIdLabel == null) {
                break missingId;
            }

            id = R.id.tv_satellite_id_title;
            TextView tvSatelliteIdTitle = rootView.findViewById(id);
            if (tvSatelliteIdTitle == null) {
                break missingId;
            }

            // No cast is applied to rootView, so the dialog layout may use any root view class
            // without breaking bind.
            return new DialogInfoSatelliteBinding(rootView, btnClose, glSatelliteInfoDialog,
                    tvAltitudeLabel, tvAltitudeTitle, tvAzimuthLabel, tvAzimuthTitle, tvDialogTitle,
                    tvElevationLabel, tvElevationTitle, tvLatitudeLabel, tvLatitudeTitle,
                    tvLongitudeLabel, tvLongitudeTitle, tvNameLabel, tvNameTitle, tvRaLabel,
                    tvRaTitle, tvSatelliteIdLabel, tvSatelliteIdTitle);
        }
        // getResourceName turns the int id into a readable name such as its package, type and
        // entry, so the exception shows which view is missing rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
