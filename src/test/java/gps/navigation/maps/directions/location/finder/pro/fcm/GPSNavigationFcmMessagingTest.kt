/*
 * Feeds RemoteMessages straight into the messaging service and checks the notification it posts.
 * The checks cover channel "id_channel", id 1, the small icon, custom collapsed and expanded
 * views, and a tap that views app_url. A ReplacementServer started for each test serves the icon
 * and feature images and is stopped afterwards, together with Koin.
 */
package gps.navigation.maps.directions.location.finder.pro.fcm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import gps.navigation.maps.directions.location.finder.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin
import stubs.host.ReplacementServer

@RunWith(RobolectricTestRunner::class)
class GPSNavigationFcmMessagingTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private val server = ReplacementServer.start()

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun pushMessagePostsItsNotification() {
        // The image URLs point at the replacement server, with "icon" or "feature" appended as the
        // id.
        val image = server.baseUrl() + "drive/uc?export=download&id="
        val message = RemoteMessage.Builder("topic")
            .addData("title", "New places")
            .addData("short_desc", "See what is near you")
            .addData("app_url", "https://example.org/app")
            .addData("icon", image + "icon")
            .addData("feature", image + "feature")
            .build()
        // setupService creates the service and runs onCreate. onMessageReceived is then called
        // directly, with nothing delivered by Firebase.
        Robolectric.setupService(GPSNavigationFcmMessaging::class.java).onMessageReceived(message)

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel("id_channel"))
        val notification = shadowOf(manager).getNotification(1)
        assertEquals("id_channel", notification.channelId)
        assertEquals(R.drawable.ic_notifications_active_black_24dp, notification.smallIcon.resId)
        assertNotNull(notification.contentView)
        assertNotNull(notification.bigContentView)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, tap.action)
        assertEquals("https://example.org/app", tap.dataString)
    }

    @Test
    fun aMessageWithoutAnAppUrlIsPostedToo() {
        // Only a title: no app_url, icon or feature, yet a notification with id 1 is still posted.
        val message = RemoteMessage.Builder("topic").addData("title", "New places").build()
        Robolectric.setupService(GPSNavigationFcmMessaging::class.java).onMessageReceived(message)

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("id_channel", shadowOf(manager).getNotification(1).channelId)
    }
}
