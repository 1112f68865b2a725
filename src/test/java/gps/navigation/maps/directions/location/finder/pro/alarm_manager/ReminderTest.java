/*
 * Builds SplashActivity so it schedules the reminder, reads that alarm back from the shadow
 * AlarmManager, fires its PendingIntent and checks the notification posted as a result. Koin is
 * stopped after the test because its context is global and outlives the test's application.
 */
package gps.navigation.maps.directions.location.finder.pro.alarm_manager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import app.notification.ChannelNotifier;
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.SplashActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The reminder: the splash sets a 12-hour alarm; when it fires, a notification opens the splash. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theSplashsAlarmPostsANotificationThatOpensTheSplash() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The repeat interval is 12 × 60 × 60 × 1000 = 43,200,000 ms.
        assertEquals(12 * 60 * 60 * 1000L, alarm.getIntervalMs());
        // The first trigger lies more than 11 hours ahead, so the reminder does not fire as soon
        // as the splash opens.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 11 * 60 * 60 * 1000L);

        // Sending the alarm's PendingIntent delivers it, and idling lets the receiving code run on
        // the main thread.
        alarm.operation.send();
        shadowOf(getMainLooper()).idle();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Notification id 111 must have been posted; otherwise getNotification gives null and the
        // next line fails.
        Notification notification = shadowOf(manager).getNotification(111);
        assertEquals(ChannelNotifier.channelID, notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(ChannelNotifier.channelID).getImportance());
        assertEquals("Live Earth Map", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
