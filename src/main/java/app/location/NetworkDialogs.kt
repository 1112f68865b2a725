/*
 * Two stateless helpers, called through the companion object: one reports whether the active
 * network is connected, the other shows a titled alert with a single Ok button.
 */
package app.location

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.appcompat.app.AlertDialog

class NetworkDialogs {
    companion object {
        fun isNetworkAvailable(mContext: Context): Boolean {
            val connectivityManager =
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var activeNetworkInfo: NetworkInfo? = null
            try {
                // If reading the network state throws, the error is logged and the info stays
                // null, so the method returns false.
                activeNetworkInfo = connectivityManager.activeNetworkInfo
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

        fun showAlertDialog(context: Context, title: String, message: String) {
            val alertDialog = AlertDialog.Builder(context)
            alertDialog.setTitle(title)
            alertDialog.setMessage(message)
            val dialogListener =
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }
            // The Ok button only dismisses the dialog and runs nothing else.
            alertDialog.setPositiveButton("Ok", dialogListener)
            alertDialog.create().show()
        }
    }
}
