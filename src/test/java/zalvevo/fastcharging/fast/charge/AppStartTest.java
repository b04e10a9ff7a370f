package zalvevo.fastcharging.fast.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;
import zalvevo.fastcharging.fast.charge.ui.splash.SplashActivity;
import zalvevo.fastcharging.fast.charge.ui.welcome.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** A charging battery at 45 of 50 (90 %), 31.2 °C, 4.1 V, in good health. */
    static void giveBattery(int level, int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 50).putExtra("status", status)
                .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD).putExtra("voltage", 4100)
                .putExtra("temperature", 312).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra("technology", "Li-ion"));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartShowsWelcomeThenHomeAndSecondStartSkipsWelcome() {
        giveBattery(45, BatteryManager.BATTERY_STATUS_CHARGING);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent welcome = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        WelcomeActivity welcomeActivity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        welcomeActivity.findViewById(R.id.btn_got_it).performClick();
        Intent main = shadowOf(welcomeActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("90%", text(mainActivity, R.id.tv_battery_level));
        assertEquals(mainActivity.getString(R.string.txt_charging), text(mainActivity, R.id.tv_status));
        assertEquals(mainActivity.getString(R.string.txt_good), text(mainActivity, R.id.tv_health_status));

        SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
