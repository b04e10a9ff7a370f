/*
 * Exercises MainActivity and SplashActivity: navigation from home and back, the battery details
 * screen fed by broadcasts, the rating and exit dialogs shown on back at the root, the splash
 * timer and open-app ad cooldown, the banner per activity, the charging pulse and the BatteryInfo
 * parcel. Each test builds its own activity with start(), which idles the main looper. The click,
 * back and press helpers idle the same way after acting, so assertions see the posted work done.
 * Several tests set static state such as App.isDebug, App.isNetworkOn or GoogleAdHolder.bannerAd
 * before starting an activity.
 */
package zalvevo.fastcharging.fast.charge.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zalvevo.fastcharging.fast.charge.App;
import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.TestSupport;
import zalvevo.fastcharging.fast.charge.data.DataManager;
import zalvevo.fastcharging.fast.charge.data.models.BatteryInfo;
import zalvevo.fastcharging.fast.charge.data.storage.preferences.AppPreferences;
import zalvevo.fastcharging.fast.charge.ui.custom.ColorArcProgressBar;
import zalvevo.fastcharging.fast.charge.ui.home.HomeFragment;
import zalvevo.fastcharging.fast.charge.ui.info.BatteryInfoFragment;
import zalvevo.fastcharging.fast.charge.ui.optimize.OptimizeFragment;
import zalvevo.fastcharging.fast.charge.ui.settings.SettingsFragment;
import zalvevo.fastcharging.fast.charge.ui.splash.SplashActivity;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;
import zalvevo.fastcharging.fast.charge.utils.BatteryUtils;
import zalvevo.fastcharging.fast.charge.utils.ads.BatteryScanner;
import zalvevo.fastcharging.fast.charge.utils.ads.GoogleAdHolder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The banner stand-in, recording whether its last call showed or hid it. */
    static class Banner extends BatteryScanner {
        /**
         * Boolean rather than boolean, so null means neither call has come yet; comparing with
         * Boolean.FALSE or Boolean.TRUE proves the call really happened.
         */
        Boolean shown;
        /**
         * Passes null for all three constructor arguments; the overridden hide and show use none
         * of them.
         */
        Banner() { super(null, null, null); }
        @Override public void hide() { shown = false; }
        @Override public void show() { shown = true; }
    }

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        // Before each test, WRITE_SETTINGS is granted and the battery reads 20 and discharging;
        // each test then builds its own activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        TestSupport.giveBattery(20, BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    private static MainActivity start() {
        // setupActivity runs create, start and resume; the extra idle runs what those steps
        // posted.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.idle();
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        // The fragment now in the container, which is how each test tells which screen is shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static void back(MainActivity activity) {
        activity.onBackPressed();
        TestSupport.idle();
    }

    private static void press(Dialog dialog, int which) {
        // The dialogs come from both the AppCompat and the framework AlertDialog classes, which
        // share no type offering getButton, so each is cast on its own.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        TestSupport.idle();
    }

    private static float gauge(MainActivity activity, int id) throws ReflectiveOperationException {
        // Reads the arc gauge's private currentValues field by reflection; getFloat requires that
        // field to be a float.
        Field field = ColorArcProgressBar.class.getDeclaredField("currentValues");
        field.setAccessible(true);
        return field.getFloat(activity.findViewById(id));
    }

    @Test
    public void homeButtonsOpenTheirScreensAndBackUnwindsWithTheBanner() {
        // Installed before start, so the asserts on its shown flag show that the activity created
        // next drives this object.
        Banner banner = new Banner();
        GoogleAdHolder.bannerAd = banner;
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof HomeFragment);
        // Five buttons mapped pairwise to the screen each opens: two lead to settings, two to
        // battery info and one to optimize.
        int[] buttons = {R.id.iv_btn_setting, R.id.btn_battery_setting, R.id.btn_detail, R.id.btn_battery_info, R.id.btn_optimize};
        Class<?>[] screens = {SettingsFragment.class, SettingsFragment.class, BatteryInfoFragment.class, BatteryInfoFragment.class, OptimizeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            assertEquals(screens[i], shown(activity).getClass());
            // While another screen shows, the banner's last call must be hide; after back it must
            // be show, and no dialog may appear, so back from a screen never reaches the exit
            // flow.
            assertEquals(Boolean.FALSE, banner.shown);
            back(activity);
            assertTrue(shown(activity) instanceof HomeFragment);
            assertEquals(Boolean.TRUE, banner.shown);
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void batteryDetailsShowEachSnapshotAndTheirButtonsWork() throws ReflectiveOperationException {
        MainActivity activity = start();
        click(activity, R.id.btn_detail);
        BatteryInfo info = new BatteryInfo();
        info.health = BatteryManager.BATTERY_HEALTH_OVERHEAT;
        info.status = BatteryManager.BATTERY_STATUS_DISCHARGING;
        info.technology = "Li-poly";
        info.level = 60;
        info.temperature = 405;
        info.voltage = 3900;
        // The snapshot goes out through the app's own broadcast action, with the BatteryInfo as
        // the BATTERY_INFO_KEY extra, while the details screen is open.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_CHANGED_SEND").putExtra("BATTERY_INFO_KEY", info));
        TestSupport.idle();
        double capacity = BatteryUtils.getBatteryCapacity(activity);
        assertEquals(activity.getString(R.string.txt_over_heat), TestSupport.text(activity, R.id.tv_health_status));
        assertEquals(activity.getString(R.string.txt_discharging), TestSupport.text(activity, R.id.tv_status));
        assertEquals("Li-poly", TestSupport.text(activity, R.id.tv_technology_status));
        // Capacity is the rounded value from BatteryUtils.getBatteryCapacity for the same
        // activity, followed by mAh.
        assertEquals(Math.round(capacity) + "mAh", TestSupport.text(activity, R.id.tv_capacity_status));
        // Temperature is in tenths and 405 shows as 40, so the half is dropped. Voltage is in
        // millivolts, so 3900 gives 3.9. The capacity gauge is the level's share of the capacity:
        // round(60 × capacity / 100).
        assertEquals(40f, gauge(activity, R.id.pb_temperature), 0f);
        assertEquals(3.9f, gauge(activity, R.id.pb_voltage), 0.001f);
        assertEquals(Math.round(60 * capacity / 100), gauge(activity, R.id.pb_capacity), 0f);

        // A system battery update replaces the broadcast snapshot. The expected 31 degrees, 4.1
        // volts and Li-ion follow the values giveBattery reports. A level of 45 gives 90 percent,
        // as 20 gives the 40% checked in startWithoutNetworkShowsHome.
        TestSupport.giveBattery(45, BatteryManager.BATTERY_STATUS_CHARGING);
        TestSupport.idle();
        assertEquals(activity.getString(R.string.txt_good), TestSupport.text(activity, R.id.tv_health_status));
        assertEquals(activity.getString(R.string.txt_charging), TestSupport.text(activity, R.id.tv_status));
        assertEquals("Li-ion", TestSupport.text(activity, R.id.tv_technology_status));
        assertEquals(31f, gauge(activity, R.id.pb_temperature), 0f);
        assertEquals(4.1f, gauge(activity, R.id.pb_voltage), 0.001f);
        assertEquals(Math.round(90 * capacity / 100), gauge(activity, R.id.pb_capacity), 0f);

        // Optimize opened from details returns to details on back; only the details screen's back
        // icon leads home.
        click(activity, R.id.btn_optimize);
        assertTrue(shown(activity) instanceof OptimizeFragment);
        back(activity);
        assertTrue(shown(activity) instanceof BatteryInfoFragment);
        click(activity, R.id.iv_btn_back);
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void backAtRootAsksRatingThenTheExitDialogWhoseBoxTurnsItOff() {
        MainActivity activity = start();
        // The first back at the root shows the rating dialog; declining and waiting 200 ms must
        // leave the activity running.
        back(activity);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE); // no thanks
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());

        back(activity);
        // The second back shows the exit dialog, an AppCompat AlertDialog, whose negative button
        // only closes it.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        press(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        back(activity);
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        View box = exit.findViewById(R.id.cb_never_show_again);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Ticking the box clears the exit-dialog preference at once, before any button is pressed.
        box.performClick();
        assertFalse(DataManager.getInstance().getPreferences().isShowExitDialog());
        // The clock is read at the press so the wait counts from the click. At 149 ms after it the
        // activity is still open and one more millisecond finishes it, so the exit waits 150 ms.
        long clicked = SystemClock.uptimeMillis();
        press(exit, DialogInterface.BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper(clicked + 149 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());

        // With the preference cleared, a new activity finishes on its first back.
        MainActivity again = start();
        back(again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void ratingFlowExitsWhenAskedAndOtherwiseStaysAndAsksAgain() {
        MainActivity activity = start();
        back(activity);
        Dialog rating = ShadowDialog.getLatestDialog();
        // Later keeps the app open, and the next back asks again in a new framework AlertDialog,
        // not the same dialog object.
        press(rating, DialogInterface.BUTTON_NEUTRAL); // later
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());

        back(activity);
        assertTrue(ShadowDialog.getLatestDialog() != rating && ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        // Rate does not finish at once; after 100 ms of looper time the activity is finishing.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE); // rate
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startWithoutNetworkShowsHome() {
        // With the network flag off, home still comes up with the level from setUp, where 20 is
        // expected to show as 40%.
        App.isNetworkOn = false;
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals("40%", TestSupport.text(activity, R.id.tv_battery_level));
    }

    @Test
    public void splashLeavesEarlyOnlyWhileTheOpenAppAdCooldownRuns() {
        // Debug off, since cooldownEndsExactlyAtTheCapAndDebugHasNone shows that debug removes the
        // cooldown.
        App.isDebug = false;
        AppPreferences preferences = DataManager.getInstance().getPreferences();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // With no saved show time, the splash starts nothing within 1000 ms.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Once a show time is saved the cooldown runs, and a new splash starts the next screen
        // within 200 ms.
        preferences.saveOpaShownTime();
        splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNotNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSplashRecreatedBeforeItsTimerEndsOpensTheNextScreenOnce() {
        // The splash is recreated right after setup. After 6000 ms exactly one activity has been
        // started: each getNextStartedActivity call removes the entry it returns, so the second
        // call finds none.
        Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRecreatedMainScreenBuildsItsOwnBanner() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // bannerAd is static, so the first instance's banner is captured before recreation and
        // compared with the one after.
        BatteryScanner first = GoogleAdHolder.bannerAd;
        controller.recreate();
        assertNotNull(first);
        assertNotSame(first, GoogleAdHolder.bannerAd);
    }

    /** With the choreographer paused, each clock step is one animation frame: a forgotten pulse moves on the second. */
    @Test
    public void chargingUpdatesLeaveOnePulseWhichUnplugStops() {
        MainActivity activity = start();
        HomeFragment home = (HomeFragment) shown(activity);
        // Two charging updates and then a discharging one. The repeated charging update must not
        // leave a second pulse running, and the discharge must stop the remaining one, so after
        // two frames the icon's scale is back to 1.
        ShadowChoreographer.setPaused(true);
        for (int status : new int[]{BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_STATUS_DISCHARGING}) {
            BatteryInfo info = new BatteryInfo();
            info.status = status;
            // Called directly on the fragment; each BatteryInfo sets only its status.
            home.showBatteryInfo(info);
        }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1f, activity.findViewById(R.id.iv_battery_state).getScaleX(), 0f);
    }

    /** The cap comes from the defaults file: 5 minutes. */
    @Test
    @Config(instrumentedPackages = "zalvevo.fastcharging.fast.charge.data.storage") // its clock is the looper's
    public void cooldownEndsExactlyAtTheCapAndDebugHasNone() {
        App.isDebug = false;
        AppPreferences preferences = DataManager.getInstance().getPreferences();
        // The show time is saved at the current looper time. 5 × 60 × 1000 − 1 = 299999 ms later
        // the cooldown still runs, and at 300000 ms it is over, so the end is inclusive.
        preferences.saveOpaShownTime();
        assertFalse(preferences.isOpaCooldownOver());
        ShadowLooper.idleMainLooper(5 * 60 * 1000 - 1, TimeUnit.MILLISECONDS);
        assertFalse(preferences.isOpaCooldownOver());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(preferences.isOpaCooldownOver());

        preferences.saveOpaShownTime();
        // In debug the cooldown reads as over even right after a show time was saved.
        App.isDebug = true;
        assertTrue(preferences.isOpaCooldownOver());
    }

    @Test
    public void batteryInfoSurvivesAParcelAndGivesItsTemperatureInTheChosenUnit() {
        BatteryInfo info = new BatteryInfo();
        info.health = 3; info.hourleft = 4; info.level = 5; info.minleft = 6; info.plugged = 7;
        info.scale = 8; info.status = 9; info.technology = "Li-ion"; info.temperature = 312; info.voltage = 4100;
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Resets the read position to 0 so CREATOR reads from the start of what was written.
        parcel.setDataPosition(0);
        BatteryInfo copy = BatteryInfo.CREATOR.createFromParcel(parcel);
        // Every field except temperature is joined into one string; temperature is checked through
        // getTemperature below.
        assertEquals("3 4 5 6 7 8 9 Li-ion 4100", copy.health + " " + copy.hourleft + " " + copy.level + " " + copy.minleft
                + " " + copy.plugged + " " + copy.scale + " " + copy.status + " " + copy.technology + " " + copy.voltage);
        // Temperature is stored in tenths: 312 gives 31 in the default unit. With the unit
        // preference set to 1, the same stored value gives 88.
        assertEquals(31, copy.getTemperature());
        AppPrefs.setTemperatureUnit(RuntimeEnvironment.getApplication(), 1);
        assertEquals(88, copy.getTemperature());
    }
}
