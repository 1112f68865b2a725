/*
 * Receives a broadcast and posts a notification whose tap opens SplashActivity with its parent
 * activities stacked beneath it. Below API 23 it does nothing. ChannelNotifier supplies both the
 * notification builder and the manager. Notification ID 111 is reused, so each broadcast replaces
 * the previous notification instead of adding another.
 */
package gps.navigation.maps.directions.location.finder.pro.alarm_manager

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.SplashActivity
import app.notification.ChannelNotifier

class AlertReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val splashIntent = Intent(context, SplashActivity::class.java)
            val taskStackBuilder: TaskStackBuilder = TaskStackBuilder.create(context)
            taskStackBuilder.addNextIntentWithParentStack(splashIntent)
            // FLAG_IMMUTABLE is available only from API 23, the level the check above requires;
            // UPDATE_CURRENT refreshes an existing PendingIntent with request code 0.
            val flag = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            val pendingIntent = taskStackBuilder.getPendingIntent(0, flag)
            val channelNotifier = ChannelNotifier(context, pendingIntent!!)
            val channelNotification = channelNotifier.channelNotification
            val manager = channelNotifier.manager
            manager!!.notify(111, channelNotification.build())
        }

    }
}
