/*
 * Walks the app's screens in one Robolectric run. start() launches an intent, saves a picture of
 * the screen and taps the welcome button if the screen has one. It then idles the main looper in
 * 100 ms steps until the activity starts another one or finishes. launch() resolves the intent's
 * component class by reflection and lets one second of startup timers run. save() renders the
 * decor view into a bitmap.
 */
package zalvevo.fastcharging.fast.charge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's host here (README: start command): launches the manifest's launcher activity as a
 * device would, with a charging battery, lets each screen's timers run, follows to the activity it
 * opens and saves a PNG of each screen under target/screens. On the welcome screen it taps
 * "Got it" as a first-time user does. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws IOException {
        TestSupport.giveBattery(45, BatteryManager.BATTERY_STATUS_CHARGING);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent next = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        int screen = 0;
        // screen starts at 0 and is pre-incremented, so at most five screens are saved, numbered 1
        // to 5, and a chain of screens that keep starting each other still ends.
        while (next != null && screen < 5) {
            Activity activity = launch(next);
            save(activity, ++screen);
            View gotIt = activity.findViewById(R.id.btn_got_it);
            if (gotIt != null) {
                gotIt.performClick();
            }
            // Checks first for an activity that setup or the tap already started, before spending
            // any looper time.
            next = shadowOf(activity).getNextStartedActivity();
            // Gives up after 100 steps of 100 ms, which is ten seconds of looper time. It also
            // stops as soon as the activity finishes without starting anything, which leaves next
            // null and ends the outer loop.
            for (int waited = 0; next == null && waited < 10000 && !activity.isFinishing(); waited += 100) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static Activity launch(Intent intent) {
        try {
            // Relies on each followed intent naming its component class; an intent without one
            // makes getComponent() null and this line throws.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void save(Activity activity, int screen) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this depends on setup() and the idle
        // in launch() having laid out the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens relative to the working directory. The mkdirs result is ignored,
        // so a directory that cannot be made shows up as the FileOutputStream's IOException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
