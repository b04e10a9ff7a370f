/*
 * Exercises the battery receiver's plug and unplug handling. Tests cover which screen opens for
 * each plug-action setting, the exit screen and its buttons, the auto-exit broadcast and the
 * restoring of settings on unplug. setUp starts only BatteryStateService on a charging sticky
 * battery, so no app screen is in front unless a test builds one. Every test goes through power(),
 * whose result is the next started activity or null.
 */
package zalvevo.fastcharging.fast.charge.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;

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
import org.robolectric.shadows.ShadowLooper;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.TestSupport;
import zalvevo.fastcharging.fast.charge.services.BatteryStateService;
import zalvevo.fastcharging.fast.charge.ui.asktoexit.ExitActivity;
import zalvevo.fastcharging.fast.charge.ui.asktorun.FloatActivity;
import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;
import zalvevo.fastcharging.fast.charge.ui.optimize.OptimizeFragment;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;
import zalvevo.fastcharging.fast.charge.utils.BatteryUtils;

/** Plug and unplug while the app runs in the background (only its battery service started). */
@RunWith(RobolectricTestRunner.class)
public class PlugUnplugTest {
    /**
     * Action of the auto-exit broadcast. exitBroadcasts() counts every one sent since the test
     * began, so its expected counts accumulate.
     */
    private static final String EXIT_APP = "zalvevo.fastcharging.fast.charge.ACTION_EXIT_APP";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        // 25 on the scale of 50 that giveBattery uses is half charged, which the capacity gauge
        // check below relies on.
        TestSupport.giveBattery(25, BatteryManager.BATTERY_STATUS_CHARGING);
        Robolectric.buildService(BatteryStateService.class).create().startCommand(0, 1);
        TestSupport.idle();
    }

    /** Sends the system's power broadcast, lets the receiver's 50 ms launch run, returns what it opened. */
    private Intent power(boolean connected) {
        app.sendBroadcast(new Intent(connected ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED));
        TestSupport.idle();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // getNextStartedActivity removes what it returns, so each power() call sees only
        // activities started since the previous read.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> expected, Intent started) {
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    /** Opens MainActivity as the launch intent asks and checks it shows the optimize screen. */
    private void assertOptimizeScreen(Intent intent, boolean max) {
        assertOpens(MainActivity.class, intent);
        assertEquals(Intent.ACTION_POWER_CONNECTED, intent.getAction());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.idle();
        // The fragment in the container shows which screen MainActivity chose from the launch
        // intent.
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(screen instanceof OptimizeFragment);
        assertEquals(max, screen.getArguments().getBoolean("MAX_OPTIMAL"));
    }

    /**
     * getDeclaredField skips superclasses, so the gauge view's own class must declare the named
     * float field.
     */
    private static float gauge(Activity activity, int id, String field) throws Exception {
        View view = activity.findViewById(id);
        Field f = view.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (float) f.get(view);
    }

    private long exitBroadcasts() {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> EXIT_APP.equals(i.getAction())).count();
    }

    @Test
    public void autoRunByDefaultOpensOptimizeScreen() {
        // With no plug action stored, the default opens the optimize screen in normal mode.
        assertOptimizeScreen(power(true), false);
    }

    @Test
    public void maxAutoRunOpensOptimizeScreenInMaxMode() {
        AppPrefs.setActionWhenPlug(app, "MAX_AUTO_RUN");
        assertOptimizeScreen(power(true), true);
    }

    @Test
    public void askToRunDialogOptimizesOrCancels() {
        AppPrefs.setActionWhenPlug(app, "ASK_2_RUN");
        Intent ask = power(true);
        assertOpens(FloatActivity.class, ask);

        FloatActivity dialog = Robolectric.buildActivity(FloatActivity.class, ask).setup().get();
        dialog.findViewById(R.id.btn_float_optimize).performClick();
        Intent optimize = shadowOf(dialog).getNextStartedActivity();
        assertTrue(optimize.getBooleanExtra("OPEN_FROM_ASK_DIALOG", false));
        assertTrue(dialog.isFinishing());
        assertOptimizeScreen(optimize, false);

        // A second dialog built from the same intent checks the cancel path separately; cancelling
        // starts nothing.
        FloatActivity cancelled = Robolectric.buildActivity(FloatActivity.class, ask).setup().get();
        cancelled.findViewById(R.id.btn_float_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }

    @Test
    public void plugOpensNothingInNoRunModeOrWithFullBattery() {
        AppPrefs.setActionWhenPlug(app, "NO_RUN");
        assertNull(power(true));
        // NO_RUN only affects plugging in; unplugging still opens the exit screen.
        assertOpens(ExitActivity.class, power(false));

        AppPrefs.setActionWhenPlug(app, "AUTO_RUN");
        // A full battery suppresses the plug action even with auto-run set.
        TestSupport.giveBattery(50, BatteryManager.BATTERY_STATUS_FULL);
        TestSupport.idle();
        assertNull(power(true));
    }

    @Test
    public void nothingOpensWhileAnAppScreenIsInFront() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        // Drops what setup started so only the power events are checked.
        shadowOf(app).clearNextStartedActivities();
        assertNull(power(true));
        assertNull(power(false));

        // Once main is stopped it no longer counts as in front, and plugging opens the optimize
        // screen again.
        main.pause().stop();
        assertOptimizeScreen(power(true), false);
    }

    @Test
    public void unplugOpensExitScreenWithGaugesAndItsWaysOut() throws Exception {
        power(true);
        Intent exit = power(false);
        assertOpens(ExitActivity.class, exit);

        ExitActivity screen = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        TestSupport.idle();
        double capacity = BatteryUtils.getBatteryCapacity(app);
        // Sticky 312 tenths of a degree shows as 31 and 4100 mV as 4.1 V. Half the reported
        // capacity is shown, because the level is 25 of 50.
        assertEquals(31f, gauge(screen, R.id.pb_temperature, "currentValues"), 0);
        assertEquals(4.1f, gauge(screen, R.id.pb_voltage, "currentValues"), 0.001);
        assertEquals((float) capacity, gauge(screen, R.id.pb_capacity, "maxValues"), 0);
        assertEquals(Math.round(capacity / 2), gauge(screen, R.id.pb_capacity, "currentValues"), 0);

        // The first back press does not finish the screen; the second one does.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        ExitActivity closed = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        closed.findViewById(R.id.iv_close).performClick();
        assertTrue(closed.isFinishing());

        ExitActivity details = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        details.findViewById(R.id.fr_more_details).performClick();
        assertOpens(MainActivity.class, shadowOf(details).getNextStartedActivity());
        assertTrue(details.isFinishing());

        // Plugging back in finishes an exit screen that is still open.
        ExitActivity replugged = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        power(true);
        assertTrue(replugged.isFinishing());
    }

    @Test
    public void autoExitFiresOncePerChargeWhileTheBoxIsOn() {
        AppPrefs.setActionWhenPlug(app, "NO_RUN");
        AppPrefs.setAutoExitApp(app, true);
        // Built, then paused and stopped, so main is in the background and no plug screen is
        // blocked. Its finishing below shows the auto-exit reached it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        power(true);
        power(false);
        assertEquals(1, exitBroadcasts());
        assertTrue(main.get().isFinishing());

        // A second unplug at once is not skipped by the disconnect guard, but the exit is not sent again.
        assertOpens(ExitActivity.class, power(false));
        assertEquals(1, exitBroadcasts());

        // A new plug and unplug allow exactly one more exit broadcast.
        power(true);
        power(false);
        assertEquals(2, exitBroadcasts());

        AppPrefs.setAutoExitApp(app, false);
        power(true);
        power(false);
        assertEquals(2, exitBroadcasts());
    }

    @Test
    public void autoRestorePutsBackWhatThisChargeTurnedOff() {
        AppPrefs.setActionWhenPlug(app, "NO_RUN");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        BatteryUtils.setBrightness(app, 80);
        ContentResolver.setMasterSyncAutomatically(true);
        BatteryUtils.turnOffAutoSync(app); // before this charge: not restored

        AppPrefs.setAutoRestoreWhenUnplug(app, true);
        // Only what is turned off after this plug is put back on unplug. Wifi, rotation and
        // brightness return, while sync, off beforehand, stays off.
        power(true);
        BatteryUtils.turnOffInternet(app);
        BatteryUtils.disableAutoRotate(app);
        BatteryUtils.reduceBrightness(app);
        assertFalse(wifi.isWifiEnabled());
        power(false);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(80, BatteryUtils.getBrightness(app));
        assertFalse(ContentResolver.getMasterSyncAutomatically());

        // With restoring off, wifi turned off during the charge stays off after unplugging.
        AppPrefs.setAutoRestoreWhenUnplug(app, false);
        power(true);
        BatteryUtils.turnOffInternet(app);
        power(false);
        assertFalse(wifi.isWifiEnabled());
    }
}
