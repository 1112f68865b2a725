/*
 * Runs the splash screen under Robolectric until it starts the dashboard: on the default path, for
 * a user with remove_ads stored, and when consent allows no ad requests. The last test seeds the
 * Firebase Realtime Database node the splash reads. It then checks the two keys saved for the
 * counter the splash found, and the counter it writes back. tearDown restores the static consent
 * flag and stops Koin, so no test's setting reaches the next.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.Dashboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import app.location.BingMapConfig;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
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

/** The start: the splash (consent not required, ads that never fill) leads on to the 12-tile dashboard, on every path. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        ConsentInformation.adsMayBeRequested = true;
        GlobalContext.INSTANCE.stopKoin();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The package-named preferences file in private mode, which holds remove_ads and the keys the
     * tests check.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);

    /** Runs the splash as the user waits on it; the screen it leads to, or null after 15 s. */
    private Intent splashLeadsTo() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Takes up to 30 steps of 500 ms, 15 s of looper time, and stops at the first activity
        // started.
        for (int i = 0; i < 30 && next == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivityGPS.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it hands over to the dashboard.
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void splashLeadsToTheDashboardWithItsTwelveTiles() {
        Intent next = splashLeadsTo();

        // Built from the splash's own intent, so whatever the splash passed reaches the dashboard.
        MainActivityGPS dashboard = Robolectric.buildActivity(MainActivityGPS.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView tiles = dashboard.findViewById(R.id.main_screen_recycler_view);
        assertEquals(12, tiles.getAdapter().getItemCount());
    }

    @Test
    public void aUserWhoBoughtRemoveAdsReachesTheDashboardToo() {
        // commit writes synchronously, so the value is stored before the splash reads it.
        prefs.edit().putBoolean("remove_ads", true).commit();
        splashLeadsTo();
    }

    @Test
    public void aUserWhoseConsentAllowsNoAdsReachesTheDashboardToo() {
        // This is a static flag, and tearDown sets it back to true for the tests that follow.
        ConsentInformation.adsMayBeRequested = false;
        splashLeadsTo();
    }

    @Test
    public void firstLaunchTakesTheKeysAtTheDatabaseCounterAndWritesTheNextOneBack() {
        DatabaseReference relesAds = FirebaseDatabase.getInstance().getReference("GPSNavigationUPDATEDADIDs/RelesAds");
        relesAds.child("should_show_admob").setValue(true);
        relesAds.child("next_ads_time").setValue(10000.0);
        relesAds.child("shouldShowAdmobAppOpenAdd").setValue(true);
        relesAds.child("current_counter").setValue(11);
        splashLeadsTo();
        // The keys BingMapConfig gives for index 11, the counter seeded above, must be the ones
        // stored.
        assertEquals(new BingMapConfig().gettingKey(11), prefs.getString("osm_key", null));
        assertEquals(new BingMapConfig().gettingGeoNamingKey(11), prefs.getString("geoname_key", null));
        Object[] counter = new Object[1];
        // This is a single read whose callback runs on the main looper, hence the idle below; the
        // array lets the anonymous listener hand its value out.
        relesAds.child("current_counter").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { counter[0] = snapshot.getValue(Integer.class); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        shadowOf(getMainLooper()).idle();
        assertEquals(0, counter[0]); // 11 is the last key: the next launch's install starts again at 0
    }
}
