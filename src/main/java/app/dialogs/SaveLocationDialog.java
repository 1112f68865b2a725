/*
 * Asks the user for a title for a saved location. onCreate removes the title bar, clears the
 * window background, inflates dialog_save_location, logs an analytics event and attaches a
 * SaveLocationClickListener to the save card; that listener reads the title field and forwards a
 * non-empty trimmed title to the TitleAddressListener.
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

import ads.manager.InterstitialAds;
import app.callback.TitleAddressListener;

public class SaveLocationDialog extends Dialog {


    /**
     * Public because SaveLocationClickListener calls it, and reads mContext, through the dialog
     * reference; it is invoked on save without a null check, so it must be set by the time the
     * card is tapped.
     */
    public TitleAddressListener saveLocationGPSInterface;
    public Context mContext;

    public SaveLocationDialog(Context context, TitleAddressListener saveLocationGPSInterface) {
        super(context);
        mContext = context;
        this.saveLocationGPSInterface = saveLocationGPSInterface;
    }
    private void onSaveClick(EditText editText, View view) {
        InterstitialAds.logAnalyticsForClicks("SaveLocationDialog_saveCard", mContext);
        String title = editText.getText().toString().trim();
        if (!title.equals("")) {
            saveLocationGPSInterface.titleAddress(title);
            dismiss();
        } else {
            Toast.makeText(mContext, "Title Emply !!!", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.dialog_save_location);
        InterstitialAds.logAnalyticsForClicks("SaveLocationDialog_onCreate", mContext);

        CardView save = findViewById(R.id.save);
        EditText editText = findViewById(R.id.addressTitle);

        // The EditText is captured once here; if addressTitle were absent from the layout the
        // listener would hold null and fail on its first click.
        save.setOnClickListener(new SaveLocationClickListener(this, editText));
    }
}
