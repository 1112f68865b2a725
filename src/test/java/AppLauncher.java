/*
 * Drives one app session as a device would, all from launch: it grants permissions, feeds a
 * simulated GPS fix, registers content providers, builds the first Intent, then starts each
 * activity the app asks for. The stack list holds the controllers of live activities. After each
 * activity's wait, show prints the view tree through the recursive print and renders a PNG,
 * numbering files with the shots counter it keeps across screens.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubs.host.ReplacementServer;

/**
 * The start: the host's part, run with {@code mvn -q test-compile exec:java@launch}. It does what a
 * device and its user do: starts the manifest's content providers, grants the manifest's permissions, turns location on at
 * {@code -Dlaunch.location=lat,lng}, starts the manifest's launcher activity (or
 * {@code -Dlaunch.activity=Class} with {@code -Dlaunch.extras=key=value,...}; {@code key:double=},
 * {@code key:int=} and {@code key:bool=} give typed extras), runs the main looper
 * for {@code -Dlaunch.seconds} of device time (the replacement server answering the address settings), follows each activity the app starts, and prints each
 * screen's view tree and saves its PNG under target/launch/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class AppLauncher {
    static {
        // Runs once when the class loads, before launch, so the settings already point at the
        // replacement server when the app first starts.
        ReplacementServer.start().pointSettingsHere();
    }

    private final File out = new File("target/launch");
    /**
     * Counts saved PNGs; show pre-increments it, so the first file is numbered 01 and file names
     * sort in the order the screens were saved.
     */
    private int shots;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest asks for
        // none, hence the check.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // Expects lat and lng separated by a comma; the default is used when the property is
        // unset, and a value with no comma makes latLng[1] throw.
        String[] latLng = System.getProperty("launch.location", "51.5074,-0.1278").split(",");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(Double.parseDouble(latLng[0].trim()));
        here.setLongitude(Double.parseDouble(latLng[1].trim()));
        here.setAccuracy(5f);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);

        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }

        Intent intent;
        String name = System.getProperty("launch.activity", "");
        // An unset property starts the manifest's launcher activity; a name with a dot is taken as
        // a full class name, and a bare one such as MainActivity is resolved by findActivity.
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent();
            intent.setClassName(app, name.contains(".") ? name : findActivity(app, name));
        }
        // An unset property splits into one empty entry, which the eq check skips along with
        // entries that have no key. Example: zoom:int=5 gives key zoom:int, so the int branch
        // strips the four-character suffix and puts the Integer 5 under zoom.
        for (String pair : System.getProperty("launch.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            if (key.endsWith(":double")) intent.putExtra(key.substring(0, key.length() - 7), Double.parseDouble(value));
            else if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else if (key.endsWith(":bool")) intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        out.mkdirs();
        long seconds = Long.getLong("launch.seconds", 12);
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        // Stops once an activity's wait ends with no new start, or when twelve activities are live
        // at once.
        while (intent != null && stack.size() < 12) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("=== start " + cls.getName() + " " + intent.getExtras());
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            stack.add(controller);
            intent = null;
            // Each pass sleeps 50 ms of real time and advances the main looper 500 ms, so seconds
            // * 2 passes cover launch.seconds of device time; the default 12 gives 24 passes. The
            // loop ends early at the first started activity.
            for (long t = 0; t < seconds * 2 && intent == null; t++) {
                Thread.sleep(50); // lets the app's background work (image loads, requests) run
                here.setTime(System.currentTimeMillis()); // the device keeps reporting where it is
                here.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
                shadowOf(lm).simulateLocation(new Location(here));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                intent = shadowOf(app).getNextStartedActivity();
                // An intent with no component names no class to build here, so it is only logged
                // and the next started activity is taken instead.
                while (intent != null && intent.getComponent() == null) {
                    System.out.println("=== outside the app: " + intent);
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
            Activity activity = controller.get();
            show(activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""),
                activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing is drawn, since the latest dialog may already
            // have been dismissed.
            if (dialog != null && dialog.isShowing()) {
                show(activity.getClass().getSimpleName() + " dialog", dialog.getWindow().getDecorView());
            }
            // A finishing activity is destroyed and removed, so the twelve-activity limit counts
            // only live ones.
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
                stack.remove(controller);
            }
        }
    }

    /**
     * Matches on a dot plus the simple name, so Main does not pick MainActivity; the first match
     * in manifest order wins, and no match throws.
     */
    private static String findActivity(Application app, String simple) throws Exception {
        for (android.content.pm.ActivityInfo a : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (a.name.endsWith("." + simple)) return a.name;
        }
        throw new IllegalArgumentException("no activity " + simple + " in the manifest");
    }

    private void show(String title, View root) throws Exception {
        System.out.println("--- screen " + title);
        print(root, "");
        // A view that has not been laid out has zero size; its tree is still printed, but no PNG
        // is saved, since a zero-size bitmap cannot be created.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Example: the third saved shot titled Main dialog becomes 03-Main_dialog.png, with
            // each run of other characters turned into one underscore.
            File png = new File(out, String.format("%02d-%s.png", ++shots, title.replaceAll("[^A-Za-z0-9]+", "_")));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("--- saved " + png.getPath());
        }
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids not found in the resources, such as ones set in code, make
                // getResourceEntryName throw, so the raw number is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        }
        System.out.println(line);
        // Children of a gone or invisible group are left out, since they cannot be on screen.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
