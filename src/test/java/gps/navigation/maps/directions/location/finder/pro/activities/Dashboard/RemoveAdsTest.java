/*
 * Checks that, with no store billing here, the plans screen's remove button and the dashboard's
 * no-ads row start no activity, and that AdPreferences then reports ads should not be shown. It
 * also checks that the plans screen's back button finishes that screen. Both screens run at once:
 * the plans screen built first stays alive while the dashboard is tested.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.Dashboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import ads.manager.AdPreferences;
import gps.navigation.maps.directions.location.finder.pro.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Remove ads from the plans screen and the dashboard row: with no Play Store here, no purchase flow opens and ads stay. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void buyingWithoutAStoreLeavesTheAppUnpaid() {
        PlansActivity plans = Robolectric.buildActivity(PlansActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        plans.findViewById(R.id.remove).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        MainActivityGPS dashboard = Robolectric.buildActivity(MainActivityGPS.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Drops what the dashboard started during setup, so the check below sees only the row's
        // click.
        shadowOf(app).clearNextStartedActivities();
        dashboard.findViewById(R.id.noAds_card_view).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new AdPreferences(app).shouldShowAds());

        // The plans screen from the start of the test is still open and closes on back.
        plans.findViewById(R.id.back).performClick();
        assertTrue(plans.isFinishing());
    }
}
