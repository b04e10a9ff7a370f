/*
 * Robolectric tests that drive the settings screen reached from MainActivity's home screen. Each
 * test gives a battery reading, opens settings through openSettings, then taps views with the
 * helpers below and checks the results: stored AppPrefs values, shown texts, posted notifications,
 * and activities or services started through the shadow application. Every click helper idles the
 * main looper afterwards, so the asserts see the finished effects. One test swaps RxJava's IO
 * scheduler, and tearDown undoes that after every test.
 */
package zalvevo.fastcharging.fast.charge.ui.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cncoderx.wheelview.Wheel3DView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.MoreAppsServer;
import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.TestSupport;
import zalvevo.fastcharging.fast.charge.services.BatteryStateService;
import zalvevo.fastcharging.fast.charge.ui.home.HomeFragment;
import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by openSettings, so every helper that reads views needs openSettings to have run
     * first in the test.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    @After
    public void tearDown() {
        // Undoes the trampoline IO scheduler set in the more-apps test, so later tests get
        // RxJava's normal schedulers.
        RxJavaPlugins.reset();
    }

    /** Starts MainActivity (home) with this battery (level of 50) and taps home's settings button. */
    private void openSettings(int level, int status) {
        // Set before setupActivity, so the activity is created with this reading already in place.
        TestSupport.giveBattery(level, status);
        activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.idle();
        click(R.id.iv_btn_setting);
        // Fails fast if the settings button did not replace the container's fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
    }

    private void click(int id) {
        // Under Robolectric this advances the shadowed clock instead of blocking, so every two
        // clicks are at least a second apart in app time.
        SystemClock.sleep(1000);
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private String text(int id) {
        return TestSupport.text(activity, id);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens a wheel dialog, sets switch (and value), presses OK; gives the state it opened in. */
    private String wheel(int row, boolean on, String value) {
        click(row);
        AlertDialog dialog = dialog();
        Wheel3DView wheel = dialog.findViewById(R.id.wheel_value);
        CompoundButton onOff = dialog.findViewById(R.id.sw_OnOff);
        // Records the state the dialog opened with, as "on 20" or "off 38", before anything is
        // changed.
        String opened = (onOff.isChecked() ? "on " : "off ") + wheel.getCurrentItem();
        onOff.setChecked(on);
        if (value != null) {
            // getValue is an index and getCurrentItem a label, so the index moves by the gap
            // between the wanted and shown labels: shown 20, wanted 15 moves it back by 5. This
            // assumes the labels are consecutive integers.
            wheel.setValue(wheel.getValue() + Integer.parseInt(value) - Integer.parseInt(wheel.getCurrentItem().toString()));
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        return opened;
    }

    private void chooseUnit(int index) {
        click(R.id.ll_temperature_unit);
        ((ListView) shadowOf(dialog()).getView()).performItemClick(null, index, index);
        TestSupport.idle();
    }

    private Notification notification(int id) {
        // Gives null when no notification with this id is posted, which the tests use to check one
        // was cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void temperatureUnitShowsOnScreenOnHomeGaugeAndInWarningText() {
        AppPrefs.setTemperatureWarning(app, 30);
        openSettings(45, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("°C", text(R.id.tv_temperature_unit));
        assertEquals("30°C", text(R.id.tv_temperature_warning));

        // 30 °C becomes 30 × 9/5 + 32 = 86 °F in both the warning row and the alert.
        chooseUnit(1);
        assertEquals(1, AppPrefs.getTemperatureUnit(app));
        assertEquals("°F", text(R.id.tv_temperature_unit));
        assertEquals("86°F", text(R.id.tv_temperature_warning));
        // The battery (31.2 °C) is over the 30 °C warning: its alert shows the threshold in °F.
        TextView alert = notification(2).contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_message);
        assertTrue(alert.getText().toString().endsWith("(86°F)"));

        click(R.id.iv_btn_back);
        Object gauge = activity.findViewById(R.id.pb_temperature);
        assertEquals("°F", ReflectionHelpers.getField(gauge, "unit"));
        // 31.2 °C is 88.16 °F, and the gauge's field holds 88.
        assertEquals(88f, (float) ReflectionHelpers.getField(gauge, "currentValues"), 0f);
    }

    @Test
    public void warningWheelsStoreOnOrOffKeepingTheValueAndFahrenheitRoundTrips() {
        // °F is stored before opening, so every temperature on screen starts in Fahrenheit.
        AppPrefs.setTemperatureUnit(app, 1);
        openSettings(5, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("20%", text(R.id.tv_level_warning));
        assertNull(notification(4));
        String off = activity.getString(R.string.txt_off);

        assertEquals("on 20", wheel(R.id.ll_level_warning, true, "15"));
        assertEquals(15, AppPrefs.getLevelThreshold(app));
        assertEquals("15 %", text(R.id.tv_level_warning));
        assertNotNull(notification(4)); // level 10% is under the new 15% warning
        assertEquals("on 15", wheel(R.id.ll_level_warning, false, null));
        // Off is kept as the negative of the last value, so the next opening still starts at 15.
        assertEquals(-15, AppPrefs.getLevelThreshold(app));
        assertEquals(off, text(R.id.tv_level_warning));
        assertNull(notification(4));

        assertEquals("113°F", text(R.id.tv_temperature_warning)); // default 45 °C
        assertEquals("on 113", wheel(R.id.ll_temperature_warning, true, "100"));
        // dialog() still returns the closed temperature dialog, whose message names the unit in
        // use.
        assertTrue(((TextView) dialog().findViewById(R.id.tv_message)).getText().toString().endsWith("(°F)"));
        // The threshold is stored in °C: (100 − 32) × 5/9 = 37.8, stored as 38.
        assertEquals(38, AppPrefs.getTempThreshold(app)); // 100 °F = 37.8 °C
        assertEquals("100°F", text(R.id.tv_temperature_warning));
        assertEquals("on 100", wheel(R.id.ll_temperature_warning, false, null));
        assertEquals(-38, AppPrefs.getTempThreshold(app));
        assertEquals(off, text(R.id.tv_temperature_warning));
        chooseUnit(0);
        assertEquals(off, text(R.id.tv_temperature_warning));
        // After switching back to °C the dialog opens at the stored magnitude 38, and turning it
        // on restores the positive value.
        assertEquals("off 38", wheel(R.id.ll_temperature_warning, true, null));
        assertEquals(38, AppPrefs.getTempThreshold(app));
        assertEquals("38°C", text(R.id.tv_temperature_warning));
    }

    @Test
    public void optimizeSwitchesReachTheOptimizeSteps() {
        openSettings(45, BatteryManager.BATTERY_STATUS_CHARGING);
        // All five switches start checked, so one click on each turns it off.
        int[] ids = {R.id.sw_optimize_memory, R.id.sw_optimize_wifi, R.id.sw_optimize_rotation,
                R.id.sw_optimize_bluetooth, R.id.sw_optimize_brightness};
        for (int id : ids) {
            assertTrue(((CompoundButton) activity.findViewById(id)).isChecked());
            click(id);
        }
        assertFalse(AppPrefs.isKillAppsEnabled(app));
        assertFalse(AppPrefs.isTurnOffInternetEnabled(app));
        assertFalse(AppPrefs.isDisableRotateEnabled(app));
        assertFalse(AppPrefs.isTurnOffBluetoothEnabled(app));
        assertFalse(AppPrefs.isReduceBrightnessEnabled(app));
        click(R.id.iv_btn_back);
        // Leaving and reopening settings checks the switches are read back from the stored values.
        click(R.id.iv_btn_setting);
        assertFalse(((CompoundButton) activity.findViewById(R.id.sw_optimize_wifi)).isChecked());
    }

    @Test
    public void actionOnPlugIsTheReceiversRunMode() {
        openSettings(45, BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(((CompoundButton) activity.findViewById(R.id.rb_auto_optimize)).isChecked());
        int[] ids = {R.id.rb_do_nothing, R.id.rb_auto_optimize_max, R.id.rb_auto_optimize, R.id.rb_show_ask_dialog};
        // Parallel to ids: clicking ids[i] must store modes[i].
        String[] modes = {"NO_RUN", "MAX_AUTO_RUN", "AUTO_RUN", "ASK_2_RUN"};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertEquals(modes[i], AppPrefs.getRunMode(app));
        }
        click(R.id.iv_btn_back);
        click(R.id.iv_btn_setting);
        assertTrue(((CompoundButton) activity.findViewById(R.id.rb_show_ask_dialog)).isChecked());
    }

    @Test
    public void boxesAreStoredAndStatusBarStartsOrStopsTheNotification() {
        openSettings(45, BatteryManager.BATTERY_STATUS_CHARGING);
        click(R.id.cb_auto_exit_app);
        click(R.id.cb_auto_restore_state_when_unplug_charger);
        click(R.id.cb_alert_when_the_battery_is_full);
        assertTrue(AppPrefs.isAutoExitApp(app));
        assertTrue(AppPrefs.isAutoRestoreWhenUnplug(app));
        // The full-charge alert starts on, so one click turns it off while the other two boxes
        // turn on.
        assertFalse(AppPrefs.isFullChargeAlertOn(app));

        assertNotNull(notification(5));
        // Clears services started during setup, so the next lookup gives the one this click
        // started.
        shadowOf(app).clearStartedServices();
        click(R.id.cb_battery_status_bar);
        assertFalse(AppPrefs.isNotificationShown(app));
        // The started service is only recorded by the shadow application, so runService builds and
        // runs it itself before the notification is checked.
        runService("STOP");
        assertNull(notification(5));

        click(R.id.cb_battery_status_bar);
        assertTrue(AppPrefs.isNotificationShown(app));
        BatteryStateService service = runService("START");
        assertEquals(5, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(notification(5));
    }

    private BatteryStateService runService(String action) {
        // Takes the oldest service start still recorded and checks it targets BatteryStateService
        // with the expected action.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(BatteryStateService.class.getName(), intent.getComponent().getClassName());
        assertEquals("zalvevo.fastcharging.fast.charge.ACTION_" + action + "_FOREGROUND_NOTIFICATION", intent.getAction());
        // Builds the service from that intent and delivers one start command, so its START or STOP
        // handling runs as it would on a device.
        BatteryStateService service = Robolectric.buildService(BatteryStateService.class, intent).create().startCommand(0, 1).get();
        TestSupport.idle();
        return service;
    }

    @Test
    public void rowsOpenMailStoreAndShareAndBackReturnsHome() {
        openSettings(45, BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(text(R.id.tv_app_version).endsWith(" version 1.0"));
        click(R.id.ll_report_problem);
        // The mail intent arrives wrapped in EXTRA_INTENT, as a chooser intent carries it.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        click(R.id.ll_rate_us);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        click(R.id.fr_buy_pro_version);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("market://search?q="));
        click(R.id.ll_share_app);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));

        click(R.id.iv_btn_back);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void moreAppsOpensTheServersLinkAndAnUnknownAppShowsAToast() throws Exception {
        // Runs IO-scheduled work on the calling thread, so the request and its result finish
        // inside the click.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        openSettings(45, BatteryManager.BATTERY_STATUS_CHARGING);
        // Uses the default data file, which must map this app's package to the link asserted
        // below.
        MoreAppsServer server = new MoreAppsServer(80);
        server.start();
        try {
            click(R.id.ll_more_app);
        } finally {
            // Stopped in finally so the port is freed even when the click throws, letting the
            // second server bind.
            server.stop();
        }
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://store.example/apps?id=" + app.getPackageName(), open.getDataString());

        // The server knows only another app's id.
        Path data = Files.createTempFile("moreapps", ".properties");
        // The data file maps only another package's id, so the lookup for this app gets the
        // unknown-id 404.
        Files.writeString(data, "com.example.otherapp=https://store.example/apps?id=com.example.otherapp\n");
        server = new MoreAppsServer(80, data);
        server.start();
        try {
            click(R.id.ll_more_app);
        } finally {
            server.stop();
            Files.delete(data);
        }
        // A failed lookup starts no activity; the screen reports it with the generic failure toast
        // instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(activity.getString(R.string.txt_unspecified_failure), ShadowToast.getTextOfLatestToast());
    }
}
