/*
 * Walks through the location permission screen the way a user does. The steps are the privacy
 * button, a first press of next that is refused, and the dialog's positive button that opens this
 * app's details in the system settings. Then comes a second press that is granted and leads to the
 * dashboard, and finally a fresh start that skips the screen because the permission is already
 * held. Robolectric does not answer a permission request by itself, so the test records each
 * request and feeds the result back through onRequestPermissionsResult with the same request code.
 */
package gps.navigation.maps.directions.location.finder.pro.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;
import gps.navigation.maps.directions.location.finder.pro.R;
import gps.navigation.maps.directions.location.finder.pro.activities.Dashboard.MainActivityGPS;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

/** The permission screen: privacy link, the location request, the settings offer after a refusal, on to the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {
    /**
     * The expected request and the faked result both use this one-element array, so the result's
     * permissions line up with what the screen asked for.
     */
    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    private PermissionGPSNavigationActivity screen() {
        PermissionGPSNavigationActivity screen = Robolectric.buildActivity(PermissionGPSNavigationActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    /**
     * Clearing the queue drops the intent recorded for the request, so the next
     * getNextStartedActivity returns whatever the answer to that request starts.
     */
    private PermissionsRequest pressNext(PermissionGPSNavigationActivity screen) {
        screen.findViewById(R.id.next).performClick();
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(FINE, request.requestedPermissions);
        shadowOf(app).clearNextStartedActivities(); // the system's permission dialog
        return request;
    }

    @Test
    public void refusalOffersTheSettingsAndConsentLeadsToTheDashboard() {
        PermissionGPSNavigationActivity screen = screen();
        screen.findViewById(R.id.privacy).performClick();
        assertEquals("https://policy.example/home", shadowOf(app).getNextStartedActivity().getDataString());

        PermissionsRequest request = pressNext(screen);
        // The refusal should bring up an AlertDialog, and its positive button is the one that must
        // lead to the settings screen.
        screen.onRequestPermissionsResult(request.requestCode, FINE, new int[] {PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        // Action and data are joined into one string so that a single assertion shows both when
        // either differs.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + app.getPackageName(),
                settings.getAction() + " " + settings.getDataString());

        request = pressNext(screen);
        // Granting in the shadow first keeps later permission checks in step with the granted
        // answer, which the second screen() build relies on to skip straight to the dashboard.
        shadowOf(app).grantPermissions(FINE);
        screen.onRequestPermissionsResult(request.requestCode, FINE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivityGPS.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        screen = screen(); // agreed once: the next start goes straight on, leaving no dead screen behind
        assertEquals(MainActivityGPS.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
