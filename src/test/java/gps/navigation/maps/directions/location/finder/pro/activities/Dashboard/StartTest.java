package gps.navigation.maps.directions.location.finder.pro.activities.Dashboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import gps.navigation.maps.directions.location.finder.pro.R;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the splash (consent not required, ads that never fill) leads on to the 12-tile dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void splashLeadsToTheDashboardWithItsTwelveTiles() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivityGPS.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivityGPS dashboard = Robolectric.buildActivity(MainActivityGPS.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView tiles = dashboard.findViewById(R.id.main_screen_recycler_view);
        assertEquals(12, tiles.getAdapter().getItemCount());
    }
}
