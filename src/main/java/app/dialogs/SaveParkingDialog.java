/*
 * Collects a parking record of spot number, place name and extra notes. onCreate inflates
 * dialog_save_parking, logs an analytics event and pre-fills the place name from
 * ParkingAddActivity.Companion.getCityNamecurrent(). The save card sends the three trimmed values
 * to the ParkingSaveListener and dismisses only when none of them is empty.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import gps.navigation.maps.directions.location.finder.pro.R;
import gps.navigation.maps.directions.location.finder.pro.activities.NavigationAndParking.ParkingAddActivity;

import ads.manager.InterstitialAds;
import app.callback.ParkingSaveListener;

public class SaveParkingDialog extends Dialog  {

    public ParkingSaveListener saveParkingInterface;
    public Context mContext;

    public SaveParkingDialog(Context context, ParkingSaveListener saveParkingInterface) {
        super(context);
        mContext = context;
        this.saveParkingInterface = saveParkingInterface;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.dialog_save_parking);
        InterstitialAds.logAnalyticsForClicks("SaveParkingDialog_onCreate", mContext);

        CardView save = findViewById(R.id.save);
        EditText setnumber = findViewById(R.id.setnumber);
        EditText extrainfo = findViewById(R.id.extrainfo);
        EditText placenameTitle = findViewById(R.id.placenameTitle);
        // Any exception while pre-filling is printed and swallowed, so the dialog still opens with
        // the place name left as the layout defines it for the user to type.
        try {
            placenameTitle.setText(ParkingAddActivity.Companion.getCityNamecurrent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAds.logAnalyticsForClicks("SaveParkingDialog_saveCard", mContext);

                // Values are read at tap time, so an edited or cleared place name replaces the
                // pre-filled one.
                String number = setnumber.getText().toString().trim();
                String address = placenameTitle.getText().toString().trim();
                String extra = extrainfo.getText().toString().trim();
                // All three fields are required: number "12", place "Lot B" and extra "" give the
                // toast and keep the dialog open, and nothing reaches the listener.
                if (!number.equals("") && !address.equals("") && !extra.equals("")) {
                    saveParkingInterface.saveParking(number,address,extra);
                    dismiss();
                } else {
                    Toast.makeText(mContext, "Field Emply !!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


}
