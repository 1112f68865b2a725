/*
 * Turns incoming push data messages into a custom notification. onMessageReceived copies the
 * message's text keys and downloads its icon and feature images into fields. On Android 8 and
 * later it makes sure the notification channel exists, then calls fcmNotification, which reads
 * those fields to fill a small and a large RemoteViews layout. The fields carry data from the
 * receiving method to the builder, so they must be set before fcmNotification runs. The
 * notification ID is always 1, so a new message replaces the one already shown.
 */
package gps.navigation.maps.directions.location.finder.pro.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import gps.navigation.maps.directions.location.finder.pro.R
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class GPSNavigationFcmMessaging : FirebaseMessagingService() {
    private val CHANNEL_ID_MY_FCM = "id_channel"
    private val CHANNEL_NAME_MY_FCM = "name_channel"
    private val CHANNEL_DESCRIPTION_MY_FCM = "description_channel"
    private var description: String? = null
    private var title: String? = null
    private var body: String? = null
    private var icon: String? = null
    /**
     * Feature image, shown only in the expanded layout; bitIcon goes to the collapsed one.
     */
    private var bitmap: Bitmap? = null
    private var bitIcon: Bitmap? = null

    /**
     * Both layouts share the same text view IDs, so title and description appear in both sizes,
     * while each layout gets a different image.
     */
    private fun fcmNotification() {
        val largeViews = RemoteViews(
            packageName,
            R.layout.custom_notification_large_new
        )
        val smallViews = RemoteViews(
            packageName,
            R.layout.custom_notification_small_new
        )
        largeViews.setTextViewText(R.id.text, description)
        smallViews.setTextViewText(R.id.text, description)
        largeViews.setTextViewText(R.id.titlePlaceName, title)
        smallViews.setTextViewText(R.id.titlePlaceName, title)

        smallViews.setImageViewBitmap(R.id.image_app, bitIcon)
        largeViews.setImageViewBitmap(R.id.image_app, bitmap)


        val mBuilder = NotificationCompat.Builder(this, CHANNEL_ID_MY_FCM)
        mBuilder.setSmallIcon(R.drawable.ic_notifications_active_black_24dp)
        mBuilder.setCustomBigContentView(largeViews)
        mBuilder.setCustomContentView(smallViews)
        // body holds the "app_url" value, so tapping the notification opens that URI; a message
        // without it gets a tap intent with no URI.
        val intent = Intent("android.intent.action.VIEW", body?.let { Uri.parse(it) })
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // FLAG_IMMUTABLE exists only from API 23; older versions use FLAG_UPDATE_CURRENT instead.
        val mFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent, mFlag))
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(1, mBuilder.build())
    }

    /**
     * Opens a blocking HTTP connection and decodes the response body into a Bitmap. If getting the
     * input stream fails, that is logged and the stream is left null. Any other exception, such as
     * a malformed URL or a connection error, is logged and returns null. It runs on the caller's
     * thread, so each call in onMessageReceived waits for its download.
     */
    private fun getBitmapImageFromRemoteUrl(url: String): Bitmap? {
        return try {
            val urlConnection = URL(url).openConnection() as HttpURLConnection
            var input: InputStream?
            urlConnection.doInput = true
            urlConnection.connect()
            try {
                input = urlConnection.inputStream
            } catch (e: IOException) {
                e.printStackTrace()
                input = null
            }
            // The also block closes the stream and disconnects only after decoding has consumed
            // the stream.
            BitmapFactory.decodeStream(input).also { input?.close(); urlConnection.disconnect() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Each message sets every field, so a key that is absent now leaves it null, not the value
     * from an earlier message.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Any exception in this block is swallowed without logging, and the notification below is
        // still posted.
        try {
            title = remoteMessage.data["title"]
            body = remoteMessage.data["app_url"]
            description = remoteMessage.data["short_desc"]
            icon = remoteMessage.data["icon"]
            // The icon is fetched first. A missing "icon" or "feature" key leaves that image null.
            bitIcon = icon?.let { getBitmapImageFromRemoteUrl(it) }
            val image = remoteMessage.data["feature"]
            bitmap = image?.let { getBitmapImageFromRemoteUrl(it) }
        } catch (e: Exception) {

        }

        // From Android 8 a notification needs an existing channel, so the channel is created
        // before fcmNotification posts. Creating it again with the same ID on later messages makes
        // no duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            val notificationChannel =
                NotificationChannel(CHANNEL_ID_MY_FCM, CHANNEL_NAME_MY_FCM, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.description = CHANNEL_DESCRIPTION_MY_FCM
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.enableVibration(true)
            // Values are millisecond durations alternating off and on, starting with a 100 ms
            // wait.
            notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

            try {
                notificationManager.createNotificationChannel(notificationChannel)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        fcmNotification()
    }

}
