/*
 * Handles taps on the save card of SaveLocationDialog, reading the dialog's public mContext and
 * saveLocationGPSInterface fields directly.
 */
package app.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ads.manager.InterstitialAds;

public final class SaveLocationClickListener implements View.OnClickListener {
    public final SaveLocationDialog dialog;
    public final EditText editText;

    public SaveLocationClickListener(SaveLocationDialog dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        InterstitialAds.logAnalyticsForClicks("SaveLocationDialog_saveCard", dialog.mContext);
        String title = editText.getText().toString().trim();
        // Trimming first means input such as "   " becomes empty and only raises the toast,
        // leaving the dialog open for another try, while "Home " is passed on as "Home".
        if (!title.equals("")) {
            dialog.saveLocationGPSInterface.titleAddress(title);
            dialog.dismiss();
        } else {
            Toast.makeText(dialog.mContext, "Title Emply !!!", Toast.LENGTH_LONG).show();
        }
    }
}
