/*
 * Runs the optimize screen in its normal and max modes. It checks which system settings each step
 * changes, the order of the status texts, the finished screen, the time-left panel and the detour
 * through the write-settings page. open() starts the screen and collects every status text into
 * shown. until() waits on a condition for up to 10 seconds, so assertions after it see that step
 * done. The OPTIMIZING preference is read as the flag of a run in progress, and killed() gives the
 * background package the run closed.
 */
package zalvevo.fastcharging.fast.charge.ui.optimize;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
import static android.provider.Settings.System.ACCELEROMETER_ROTATION;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE;
import static android.provider.Settings.System.SCREEN_OFF_TIMEOUT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.TestSupport;
import zalvevo.fastcharging.fast.charge.events.EventMessage;
import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;

/**
 * The optimize screen opened through MainActivity.openOptimize. The presenter's Timer ticks the
 * steps in real time, so the test sleeps and advances the main looper's clock alike.
 */
@RunWith(RobolectricTestRunner.class)
public class OptimizeFragmentTest {
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WifiManager wifi;
    private AudioManager audio;
    /**
     * Status texts in the order the screen showed them, filled by open() and compared with the
     * expected sequence once a run ends.
     */
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.giveBattery(30, BatteryManager.BATTERY_STATUS_CHARGING);
        app = RuntimeEnvironment.getApplication();
        wifi = app.getSystemService(WifiManager.class);
        audio = app.getSystemService(AudioManager.class);
        // Everything the optimization turns off is on.
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        putSystem(ACCELEROMETER_ROTATION, 1);
        // Automatic mode lets the tests see the brightness step switch to manual.
        putSystem(SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // 60000 ms stays in normal mode and becomes 15000 in max mode, which the tests check.
        putSystem(SCREEN_OFF_TIMEOUT, 60000);
        ContentResolver.setMasterSyncAutomatically(true);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        // One background app to close; the own, system and foreground processes are skipped.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(
                process("com.other.app", IMPORTANCE_CACHED),
                process(app.getPackageName(), IMPORTANCE_CACHED),
                process("com.sec.android.daemon", IMPORTANCE_CACHED),
                process("com.front.app", IMPORTANCE_FOREGROUND)));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestSupport.idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void normalRunTurnsOffEachSettingStepByStepAndShowsTheFinishedScreen() throws Exception {
        open(false);
        assertTrue(optimizing());
        // Each wait returns as soon as its step has run, so the chain also checks the order of the
        // steps.
        until(() -> "com.other.app".equals(killed())); // step 1
        until(() -> !wifi.isWifiEnabled()); // step 4
        until(() -> system(ACCELEROMETER_ROTATION) == 0); // step 5
        until(() -> !bluetoothOn()); // step 6
        until(() -> system(SCREEN_BRIGHTNESS) == 64); // step 8: 25 %
        until(() -> visible(R.id.ll_optimized_screen)); // step 9
        // The brightness step also leaves automatic mode.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(SCREEN_BRIGHTNESS_MODE));
        // Six texts by the time the finished screen shows: scanning, the kill step with the
        // package name on a second line, then one per settings step.
        assertEquals(Arrays.asList(s(R.string.txt_scanning), s(R.string.txt_killing_process) + "\ncom.other.app",
                s(R.string.txt_turn_off_internet), s(R.string.txt_disable_rotate), s(R.string.txt_turn_off_bluetooth),
                s(R.string.txt_reduce_brightness)), shown);
        assertTrue(visible(R.id.iv_star1));
        assertFalse(optimizing());
        // the max-only actions are not run
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(60000, system(SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void alreadyOptimizedShowsTheFinishedScreenAtOnceAndTheMaxButtonRunsEveryAction() throws Exception {
        // With all five normal options off, the normal run has nothing to do. The finished screen
        // is up right after open, no run is flagged and no status text was ever set.
        switchOffOptions(); // the normal targets are met
        open(false);
        assertTrue(visible(R.id.ll_optimized_screen));
        assertFalse(optimizing());
        assertTrue(shown.isEmpty());

        // The max button runs every action regardless of those five options; the kill step still
        // closes the package even though memory optimizing is off.
        activity.findViewById(R.id.fl_max_quick_charge).performClick();
        assertFalse(visible(R.id.ll_optimized_screen));
        assertTrue(optimizing());
        until(() -> "com.other.app".equals(killed()));
        until(() -> !wifi.isWifiEnabled() && system(ACCELEROMETER_ROTATION) == 0
                && !bluetoothOn()); // steps 4-6
        until(() -> !ContentResolver.getMasterSyncAutomatically()); // step 7
        until(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE); // step 8
        until(() -> system(SCREEN_OFF_TIMEOUT) == 15000); // step 9
        until(() -> system(SCREEN_BRIGHTNESS) == 64); // step 11
        until(() -> visible(R.id.ll_optimized_screen)); // step 12
        // Nine texts: the normal six, with the sync, sound and timeout messages between Bluetooth
        // and brightness.
        assertEquals(Arrays.asList(s(R.string.txt_scanning), s(R.string.txt_killing_process) + "\ncom.other.app",
                s(R.string.txt_turn_off_internet), s(R.string.txt_disable_rotate), s(R.string.txt_turn_off_bluetooth),
                s(R.string.msg_turn_off_sync_automatically), s(R.string.msg_turn_off_sound),
                s(R.string.msg_reduce_screen_off_timeout), s(R.string.txt_reduce_brightness)), shown);
        assertFalse(optimizing());
    }

    @Test
    public void optionsSwitchedOffInSettingsLeaveTheirSettingAlone() throws Exception {
        switchOffOptions();
        // Only the Wi-Fi option is back on, so Wi-Fi is the only setting changed, killed() stays
        // null and the texts end after the internet step.
        AppPrefs.setOptimizeWifi(app, true);
        open(false);
        until(() -> visible(R.id.ll_optimized_screen));
        assertFalse(wifi.isWifiEnabled());
        assertNull(killed());
        assertEquals(1, system(ACCELEROMETER_ROTATION));
        assertTrue(bluetoothOn());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(SCREEN_BRIGHTNESS_MODE));
        assertEquals(Arrays.asList(s(R.string.txt_scanning), s(R.string.txt_turn_off_internet)), shown);
    }

    @Test
    public void theTimeLeftPanelShowsTheRemainingMinutesAsHoursAndMinutes() {
        switchOffOptions();
        // 135 minutes show as 2 hours 15 minutes with plural labels; 61 shows as 1 hour 1 minute,
        // with singular labels for a count of 1.
        AppPrefs.setRemainingMinutes(app, 135);
        open(false);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals("2 " + s(R.string.lbl_hours) + " 15 " + s(R.string.lbl_minutes), timeLeft());
        AppPrefs.setRemainingMinutes(app, 61);
        // The force-update broadcast makes the panel pick up the new remaining minutes, read after
        // another 2100 ms of looper time.
        app.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals("1 " + s(R.string.lbl_hour) + " 1 " + s(R.string.lbl_minute), timeLeft());
    }

    @Test
    public void withoutWriteSettingsTheSystemPageOpensAndGrantingItRetriesInTheSavedMode() {
        switchOffOptions(); // optimized for the normal mode, not for the max one
        // The write-settings app-op set to errored makes the permission check fail for this app.
        setCanWrite(false);
        activity.openOptimize(true);
        TestSupport.idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, page.getAction());
        // The page is opened for this app only, through a package: data URI.
        assertEquals("package:" + app.getPackageName(), page.getDataString());
        assertFalse(optimizeShown());

        // Result code 0 is delivered both times; the outcome depends only on whether writing is
        // allowed when the result arrives.
        shadowOf(activity).receiveResult(page, 0, null);
        TestSupport.idle();
        assertFalse(optimizeShown());
        assertEquals(s(R.string.mgs_write_setting_permission_denied), ShadowToast.getTextOfLatestToast());

        setCanWrite(true);
        shadowOf(activity).receiveResult(page, 0, null);
        TestSupport.idle();
        // Writing is now allowed, and the screen opens in the max mode passed to
        // openOptimize(true). Only the normal options were off, so max mode still has work and the
        // finished screen stays hidden.
        assertTrue(optimizeShown());
        assertFalse(visible(R.id.ll_optimized_screen)); // scanning in the max mode
    }

    /** Records the status messages posted on the bus. */
    public static class Messages {
        /**
         * A thread-safe list, because EventBus delivers on the posting thread by default: here the
         * step's thread, while the test thread reads the list.
         */
        final List<Object> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(EventMessage message) {
            // Keeps only the first argument of each message, which the test compares with a status
            // string.
            got.add(message.args[0]);
        }
    }

    @Test
    public void aStepWhoseThreadRunsAfterTheScreenIsLeftStillPostsItsMessage() throws Exception {
        open(false);
        // The fragment is kept before leaving, so a step can be invoked on it once it is off the
        // screen.
        OptimizeFragment fragment = (OptimizeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        activity.onBackPressed();
        TestSupport.idle();
        Messages messages = new Messages();
        EventBus.getDefault().register(messages);
        // Step 4 is invoked by hand on the fragment after back, and its internet-off text must
        // still reach the bus.
        fragment.onOptimizeStep(4);
        until(() -> messages.got.contains(s(R.string.txt_turn_off_internet)));
    }

    /** Opens the screen and records the status texts it shows from then on. */
    private void open(boolean max) {
        activity.openOptimize(max);
        TestSupport.idle();
        TextView status = activity.findViewById(R.id.tv_scan_status);
        // The first text is set while the screen opens, before the watcher exists, so it is copied
        // here if not empty. An empty view adds nothing, which is why an already optimized run
        // records no text.
        if (status.length() > 0) shown.add(status.getText().toString());
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
    }

    private void until(BooleanSupplier condition) throws InterruptedException {
        // 10 seconds of real time. Each pass sleeps 20 ms for the Timer thread and advances the
        // looper 20 ms for main-thread work, then checks again.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails with "timed out" once the deadline passes and the condition is still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private void switchOffOptions() {
        // Turns off the five options that decide which normal-mode steps run.
        AppPrefs.setOptimizeMemory(app, false);
        AppPrefs.setOptimizeWifi(app, false);
        AppPrefs.setOptimizeRotation(app, false);
        AppPrefs.setOptimizeBluetooth(app, false);
        AppPrefs.setOptimizeBrightness(app, false);
    }

    private void setCanWrite(boolean allowed) {
        // Sets the write-settings app-op for this app's uid and package, which decides whether the
        // screen may write settings.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private String timeLeft() {
        // Hours value and label, then minutes value and label, joined by spaces in the same form
        // the tests build from the string resources.
        return TestSupport.text(activity, R.id.tv_hour_value) + " " + TestSupport.text(activity, R.id.tv_hours) + " "
                + TestSupport.text(activity, R.id.tv_minute_value) + " " + TestSupport.text(activity, R.id.tv_minutes);
    }

    private boolean optimizeShown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OptimizeFragment;
    }

    private boolean optimizing() {
        // False when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("OPTIMIZING", false);
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String s(int id) {
        return activity.getString(id);
    }

    private static RunningAppProcessInfo process(String name, int importance) {
        // Pid 0 and a package list holding just the process name, so the name also serves as the
        // package.
        RunningAppProcessInfo info = new RunningAppProcessInfo(name, 0, new String[]{name});
        info.importance = importance;
        return info;
    }

    private void putSystem(String name, int value) {
        Settings.System.putInt(app.getContentResolver(), name, value);
    }

    private int system(String name) {
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }


    private String killed() {
        // Robolectric records the package last passed to killBackgroundProcesses; null when
        // nothing was killed.
        return shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage();
    }

    private static boolean bluetoothOn() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }
}
