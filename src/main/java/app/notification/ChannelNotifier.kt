/*
 * Wraps a context to build notifications on one fixed channel with high importance. The
 * constructor creates that channel on Android 8.0 and later. manager fetches the
 * NotificationManager once and caches it. channelNotification returns a fresh builder each time it
 * is read, with a fixed title, text and small icon, and pi as the action taken when the
 * notification is tapped.
 */
package app.notification

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.os.Build

import androidx.core.app.NotificationCompat

import gps.navigation.maps.directions.location.finder.pro.R

class ChannelNotifier(context: Context?, val pi: PendingIntent) : ContextWrapper(context) {
companion object {
    const val channelID = "channelID"
    const val channelName = "Channel Name"
}
    private var mManager: NotificationManager? = null

    /**
     * The channel has to exist before a notification posted to channelID can appear on Android 8.0
     * and later. Older versions have no channels, so this step is skipped there.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        }
    }
    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        val mChannel = NotificationChannel(channelID,channelName, NotificationManager.IMPORTANCE_HIGH)
        manager!!.createNotificationChannel(mChannel )
    }

    /**
     * The system service is looked up only on the first read. Every later read returns the cached
     * manager.
     */
    val manager: NotificationManager? get() {
        if (mManager == null) {
            mManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        }
        return mManager
    }

     val channelNotification: NotificationCompat.Builder get() {
        return  NotificationCompat.Builder(applicationContext,
            channelID)
            .setContentTitle("Live Earth Map")
            .setContentText("Explore the live 3D map and navigation of the world.")
            .setContentIntent(pi)
            .setSmallIcon(R.drawable.d_globe_icon)
    }
}
