/*
 * Shows a confirmation message whose save card, when tapped, logs an analytics event, dismisses
 * the dialog and opens the MyLocationGPSNew activity.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.cardview.widget.CardView;

import gps.navigation.maps.directions.location.finder.pro.R;
import gps.navigation.maps.directions.location.finder.pro.activities.EarthMapSatellite.MyLocationGPSNew;

import ads.manager.InterstitialAds;

public class SaveLocationMessageDialog extends Dialog {

    public Context mContext;

    public SaveLocationMessageDialog(Context context) {
        super(context);
        mContext = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.dialog_save_location_message);
        InterstitialAds.logAnalyticsForClicks("SaveLocationMessageDialoge_onCreate", mContext);

        CardView save = findViewById(R.id.save);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAds.logAnalyticsForClicks("SaveLocationMessageDialoge_saveCard", mContext);
                // Dismissing first closes the dialog before the new activity appears; mContext
                // stays usable afterwards because it is held in a field rather than taken from the
                // dismissed window.
                dismiss();
                // No FLAG_ACTIVITY_NEW_TASK is added, so the constructor's context needs to be an
                // Activity for startActivity to launch the screen.
                Intent locationIntent = new Intent(mContext, MyLocationGPSNew.class);
                mContext.startActivity(locationIntent);

            }
        });
    }
}
