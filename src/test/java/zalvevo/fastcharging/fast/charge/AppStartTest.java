/*
 * Checks the first-run path end to end. The splash leads to the welcome screen after its delay,
 * and the welcome button leads to main. Main shows the battery from the sticky broadcast, and a
 * second splash goes straight to main. setUp resets static singletons that Robolectric keeps
 * between tests.
 */
package zalvevo.fastcharging.fast.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;
import zalvevo.fastcharging.fast.charge.ui.splash.SplashActivity;
import zalvevo.fastcharging.fast.charge.ui.welcome.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    @Test
    public void firstStartShowsWelcomeThenHomeAndSecondStartSkipsWelcome() {
        // Level 45 on the scale of 50 that giveBattery sends, so the main screen is expected to
        // read 90%.
        TestSupport.giveBattery(45, BatteryManager.BATTERY_STATUS_CHARGING);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advances the looper clock six seconds so the splash's delayed start runs; the assertion
        // below fails if that delay is any longer.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent welcome = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        // Built from the intent the splash actually started, so the welcome screen sees the same
        // action and extras a device would give it.
        WelcomeActivity welcomeActivity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        welcomeActivity.findViewById(R.id.btn_got_it).performClick();
        Intent main = shadowOf(welcomeActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity mainActivity = mainController.get();
        // Drains posted work so the main screen's views are filled in from the battery data before
        // they are read.
        TestSupport.idle();
        assertEquals("90%", TestSupport.text(mainActivity, R.id.tv_battery_level));
        assertEquals(mainActivity.getString(R.string.txt_charging), TestSupport.text(mainActivity, R.id.tv_status));
        assertEquals(mainActivity.getString(R.string.txt_good), TestSupport.text(mainActivity, R.id.tv_health_status));
        // Destroyed, so the home panel's polling timer does not run on into later tests.
        mainController.pause().stop().destroy();

        // No reset between the two starts: skipping the welcome screen here relies on state left
        // behind by the first run.
        SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
