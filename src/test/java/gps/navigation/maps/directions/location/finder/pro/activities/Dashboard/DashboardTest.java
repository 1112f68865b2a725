/*
 * Exercises the dashboard activity under Robolectric, with location permissions granted and a
 * London GPS fix simulated before each test. dashboard() builds the screen, drains the main looper
 * and forgets activities started during setup, so started() then reports only what a click
 * launched, as a short class name or an intent action. The tests walk all twelve tiles and the
 * location-off path, the side panel rows with the first location fix, and the rating and exit
 * dialogs behind back.
 */
package gps.navigation.maps.directions.location.finder.pro.activities.Dashboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.location.AppConstants;
import gps.navigation.maps.directions.location.finder.pro.R;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard as the user works it: tiles, side panel rows, the location fix, back. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The store listing address that both the rate action and the share action must produce.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=gps.navigation.maps.directions.location.finder.pro";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept from setup so a test can turn providers off later.
     */
    private LocationManager locationManager;

    @Before
    public void deviceInLondonWithLocationOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        locationManager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5074);
        here.setLongitude(-0.1278);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);
    }

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    private MainActivityGPS dashboard() {
        MainActivityGPS dashboard = Robolectric.buildActivity(MainActivityGPS.class).setup().get();
        shadowOf(getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        return dashboard;
    }

    private String started() {
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing started. For an explicit intent it returns the class name
        // relative to the package, such as .activities.CompassAndCurrency.CompassActivity, and
        // otherwise the action, as for the settings intent.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void eachTileOpensItsScreenAndAsksForLocationWhenItIsOff() {
        MainActivityGPS dashboard = dashboard();
        RecyclerView tiles = dashboard.findViewById(R.id.main_screen_recycler_view);
        // Tiles in adapter order, each with the label it shows and the screen it must start.
        String[][] expected = {
                {"My Location", ".activities.EarthMapSatellite.MyLocationGPSNew"},
                {"Earth Map Satellite", ".activities.EarthMapSatellite.EarthMapSatelliteActivity"},
                {"3D Globe Explorer", ".world_3d.PathsPolygonsLabelsActivity"},
                {"360 Street View", ".activities.StreetViews.AllCountriesActivity"},
                {"Satellite Finder", ".activities.SatelliteFinder.SatelliteFinderActivity"},
                {"Parking Tracker", ".activities.NavigationAndParking.ParkingOptionsActivity"},
                {"Saved Locations", ".activities.EarthMapSatellite.SaveLocationNew"},
                {"Nearby Places", ".activities.NearByPlaces.NearByPlacesNew"},
                {"Traffic Status", ".activities.SpeedoMeterAndTrafic.LiveTrafficNew"},
                {"Navigation", ".activities.NavigationAndParking.NavigationNew"},
                {"Compass", ".activities.CompassAndCurrency.CompassActivity"},
                {"Speedometer", ".activities.SpeedoMeterAndTrafic.SpeedoMeterOptionActivity"}};
        for (int i = 0; i < expected.length; i++) {
            // Scrolling first lays the row out; findViewHolderForAdapterPosition returns null for
            // a row that is not laid out.
            tiles.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
            View tile = tiles.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i][0], ((TextView) tile.findViewById(R.id.body)).getText().toString());
            tile.performClick();
            // The tile label is the failure message, so a mismatch names the tile.
            assertEquals(expected[i][0], expected[i][1], started());
        }

        // Location off: the Compass tile opens nothing and offers the location settings instead.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tiles.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertNull(started());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // Its positive button starts the location source settings screen, which started() reports
        // by its action.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started());
    }

    @Test
    public void sidePanelRowsAndTheOneTimeLocationFix() throws Exception {
        // Cleared first so the loop below waits for this screen's own lookup.
        AppConstants.myAddress = "";
        MainActivityGPS dashboard = dashboard();
        // Waits up to 100 rounds of 50 ms, five seconds of real time, because the address arrives
        // from off the main thread; idling the looper delivers it.
        for (int i = 0; i < 100 && AppConstants.myAddress.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("London, England, United Kingdom", AppConstants.myAddress);
        assertEquals(51.5074, AppConstants.myLat, 1e-9);

        // The same close row toggles this panel: the first click shows it and the second hides it.
        View panel = dashboard.findViewById(R.id.progress_horizontal);
        dashboard.findViewById(R.id.close_card_view).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.cl_consent).getVisibility()); // no consent form required here
        dashboard.findViewById(R.id.star_card_view).performClick();
        Intent rate = shadowOf(app).getNextStartedActivity();
        // Action and data are joined so one assertion checks both.
        assertEquals(Intent.ACTION_VIEW + " " + STORE, rate.getAction() + " " + rate.getDataString());
        dashboard.findViewById(R.id.share_card_view).performClick();
        // Share goes through a chooser, and the actual share intent rides in its EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        dashboard.findViewById(R.id.privacy_policy_card_view).performClick();
        assertEquals("https://privacy-policy.example/home", shadowOf(app).getNextStartedActivity().getDataString());
        dashboard.findViewById(R.id.close_card_view).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void backRatesThenOffersTheExit() {
        MainActivityGPS dashboard = dashboard();
        // The first back press shows the rating dialog, not the exit one.
        dashboard.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.tv_rate_now); // the bar's 4.5 stars
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(STORE, store.getDataString());

        // A fresh dashboard, so back shows the rating dialog again.
        dashboard = dashboard();
        dashboard.onBackPressed();
        // Two stars lead to a feedback mail draft, while the 4.5 left untouched above went to the
        // store.
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rateUSbarGPSTool)).setRating(2f);
        click(rating, R.id.tv_rate_now);
        Intent draft = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The mailto data is on the draft's selector, not on the draft itself.
        assertEquals("mailto:", draft.getSelector().getDataString());
        assertEquals("feedback@mail.example", draft.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Rating: 2.0", draft.getStringExtra(Intent.EXTRA_TEXT));

        // Once the user has rated, back on the same dashboard offers the exit dialog.
        dashboard.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.yesGPSTool);
        assertTrue(dashboard.isFinishing());
    }
}
