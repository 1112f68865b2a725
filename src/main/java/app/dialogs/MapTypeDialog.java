/*
 * Presents a title-less, transparent-backed dialog with four tappable layouts for choosing a map
 * type. Each tap logs an analytics event, passes a code from 1 to 4 to the MapNameListener given
 * at construction, and dismisses the dialog. The code reaches the listener only when
 * MapUtilKt.isInternetOn reports a connection; otherwise a short "No internet" toast appears
 * instead, and the dialog still closes.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import gps.navigation.maps.directions.location.finder.pro.R;

import ads.manager.InterstitialAds;
import app.callback.MapNameListener;
import app.location.MapUtilKt;

public class MapTypeDialog extends Dialog  {

    public MapNameListener mapTypeGPSInterface;
    public Context context;
    public MapTypeDialog(Context context, MapNameListener mapTypeGPSInterface) {
        super(context);
        this.context = context;
        this.mapTypeGPSInterface = mapTypeGPSInterface;
    }
    private void onLayout1Click(View view) {
        InterstitialAds.logAnalyticsForClicks("MaptypeDialog_layout1", context);
        selectMapType(1);
        dismiss();
    }

    private void onLayout2Click(View view) {
        InterstitialAds.logAnalyticsForClicks("MaptypeDialog_layout2", context);
        selectMapType(2);
        dismiss();
    }

    private void onLayout4Click(View view) {
        InterstitialAds.logAnalyticsForClicks("MaptypeDialog_layout4", context);
        selectMapType(3);
        dismiss();
    }

    private void onLayout5Click(View view) {
        InterstitialAds.logAnalyticsForClicks("MaptypeDialog_layout5", context);
        selectMapType(4);
        dismiss();
    }

    /**
     * Gates the listener on connectivity: with no connection mapName is never called for that tap,
     * and the boxed Integer is otherwise passed straight through.
     */
    private void selectMapType(Integer mapType) {
        if (!MapUtilKt.isInternetOn(context)) {
            Toast.makeText(context, "No internet", Toast.LENGTH_SHORT).show();
        } else {
            mapTypeGPSInterface.mapName(mapType);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView, or the
        // window throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default window background so only what the inflated layout itself draws is
        // visible around the dialog content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.dailog_mapstypes);
        InterstitialAds.logAnalyticsForClicks("MaptypeDialog_onCreate", context);


        // These ids must exist in dailog_mapstypes; a missing one leaves its local null and the
        // setOnClickListener call below throws during onCreate.
        ConstraintLayout layout1 = findViewById(R.id.layout1);
        ConstraintLayout layout2 = findViewById(R.id.layout2);
        ConstraintLayout layout4 = findViewById(R.id.layout4);
        ConstraintLayout layout5 = findViewById(R.id.layout5);

        layout1.setOnClickListener(view -> {
            InterstitialAds.logAnalyticsForClicks("MaptypeDialog_layout1", context);
            selectMapType(1);
            // Dismissal follows the connectivity check unconditionally, so an offline tap closes
            // the dialog right after the toast.
            dismiss();
        });

        layout2.setOnClickListener(view -> {
            InterstitialAds.logAnalyticsForClicks("MaptypeDialog_layout2", context);
            selectMapType(2);
            dismiss();
        });

        // Codes follow tap order rather than the view names: layout4 sends 3 and layout5 sends 4,
        // so the listener only ever sees 1, 2, 3 or 4.
        layout4.setOnClickListener(view -> {
            InterstitialAds.logAnalyticsForClicks("MaptypeDialog_layout4", context);
            selectMapType(3);
            dismiss();
        });

        layout5.setOnClickListener(view -> {
            InterstitialAds.logAnalyticsForClicks("MaptypeDialog_layout5", context);
            selectMapType(4);
            dismiss();
        });
    }
}
