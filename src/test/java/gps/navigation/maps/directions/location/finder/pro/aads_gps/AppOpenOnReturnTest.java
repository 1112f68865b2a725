/*
 * Checks that bringing an activity back to the foreground makes the app-open ad manager log a show
 * decision and an ad request on the dashboard, while the permission screen logs a decision not to
 * show. leaveAndReturn takes one activity through start, stop and restart, and collects only the
 * lines logged under the ad tag during the return. Before that, the test removes process-lifecycle
 * observers left by earlier tests and runs the androidx startup provider, so one manager hears the
 * process events.
 */
package gps.navigation.maps.directions.location.finder.pro.aads_gps;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS;
import gps.navigation.maps.directions.location.finder.pro.activities.PermissionGPSNavigationActivity;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Back in the foreground, the app asks for an app-open ad, except on the screens its code names. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenOnReturnTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /** What the ad manager did when the user left the screen and came back to it. */
    private List<String> leaveAndReturn(ActivityController<?> screen) {
        screen.setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.pause().stop();
        // ProcessLifecycleOwner reports the process stopped only after a short delay once its last
        // activity stops, so the looper is run well past that delay; without this the restart
        // would not count as a return from the background.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Drops everything logged so far, so the list holds only what the return produced.
        ShadowLog.clear();
        screen.restart().resume();
        shadowOf(getMainLooper()).idle();
        // Keeps the messages in the order they were written, because the asserts below read fixed
        // positions in this list.
        List<String> done = ShadowLog.getLogsForTag("StartAdLogs:").stream().map(l -> l.msg).collect(Collectors.toList());
        screen.pause().stop();
        // Leaves the process in the background again, so the next screen's start is a fresh
        // return.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return done;
    }

    /** Robolectric keeps the process-wide ProcessLifecycleOwner from test to test, and each test's AppClass added
     *  its ad manager to it; a device's one process holds only this app's. */
    @SuppressWarnings("unchecked")
    private static void onlyThisAppsManagerWatchesTheProcess() throws Exception {
        Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
        Field observers = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        observers.setAccessible(true);
        List<LifecycleObserver> stale = new ArrayList<>();
        for (Map.Entry<LifecycleObserver, ?> entry : (Iterable<Map.Entry<LifecycleObserver, ?>>) observers.get(lifecycle)) {
            // Identity comparison keeps only the manager the current AppClass holds, and every
            // other observer is removed.
            if (entry.getKey() != AppClass.Companion.getGpsNavigationAppOpenAdManager()) stale.add(entry.getKey());
        }
        stale.forEach(lifecycle::removeObserver);
    }

    @Test
    public void returningAsksForAnAdExceptOnThePermissionScreen() throws Exception {
        onlyThisAppsManagerWatchesTheProcess();
        Robolectric.setupContentProvider(InitializationProvider.class,
                "gps.navigation.maps.directions.location.finder.pro.androidx-startup");
        List<String> onDashboard = leaveAndReturn(Robolectric.buildActivity(MainActivityGPS.class));
        assertEquals("onStart: Showing App open Resume AD", onDashboard.get(1));
        assertTrue(onDashboard.contains("loadThreeDMapStartAppOpenAd: sending request"));
        assertTrue(onDashboard.get(onDashboard.size() - 1).startsWith("onAppOpenAdFailedToLoad")); // never fills here

        List<String> onPermissionScreen = leaveAndReturn(Robolectric.buildActivity(PermissionGPSNavigationActivity.class));
        assertEquals("onStart: Not Showing App open Resume AD", onPermissionScreen.get(1));
    }
}
