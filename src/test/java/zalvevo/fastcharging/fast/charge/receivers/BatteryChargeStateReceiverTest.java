/*
 * Drives the battery receiver with sticky battery broadcasts and power connect and disconnect
 * broadcasts, then reads what it produces. That output is the BatteryInfo it publishes in a
 * package broadcast, the notifications it posts and values in AppPrefs. These tests use
 * notification 1 for full charge, 2 for temperature, 4 for low level and 5 for the status bar.
 * Each sending helper idles the main looper so the receiver has run before any assertion. later()
 * advances the looper clock, which the instrumented app classes also read as wall time.
 */
package zalvevo.fastcharging.fast.charge.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.TestSupport;
import zalvevo.fastcharging.fast.charge.data.models.BatteryInfo;
import zalvevo.fastcharging.fast.charge.services.BatteryStateService;
import zalvevo.fastcharging.fast.charge.services.helper.ServiceHelper;
import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;

/** The app's own classes are instrumented so that their System.currentTimeMillis is the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "zalvevo.fastcharging.fast.charge")
public class BatteryChargeStateReceiverTest {
    /**
     * Prefix of the app's own broadcast actions; published() and the force-update test append
     * action names to it.
     */
    private static final String PKG = "zalvevo.fastcharging.fast.charge.";
    private static final int ON = BatteryManager.BATTERY_STATUS_CHARGING, OFF = BatteryManager.BATTERY_STATUS_DISCHARGING,
            FULL = BatteryManager.BATTERY_STATUS_FULL, AC = BatteryManager.BATTERY_PLUGGED_AC, USB = BatteryManager.BATTERY_PLUGGED_USB;
    private Application app;
    private NotificationManager nm;
    /**
     * Voltage put into every battery() broadcast; the voltage-cap test changes it between
     * broadcasts.
     */
    private int voltage = 4000;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // NO_RUN keeps a power-connected broadcast from opening a screen, which the default plug
        // action would otherwise do in these tests.
        AppPrefs.setActionWhenPlug(app, "NO_RUN");
    }

    /** The system's sticky battery broadcast (scale 100), temperature in tenths of °C. */
    private void battery(int level, int status, int plugged, int temperature) {
        // Sticky, so forced updates and receivers registered later read this value. With a scale
        // of 100 the level is the percentage directly.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("scale", 100).putExtra("status", status).putExtra("plugged", plugged)
                .putExtra("voltage", voltage).putExtra("temperature", temperature)
                .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD));
        TestSupport.idle();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        TestSupport.idle();
    }

    private void later(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private void start() {
        // Registers the receiver without starting the service. The idle lets its first update
        // publish a snapshot.
        ServiceHelper.init();
        TestSupport.idle();
    }

    /**
     * Scans from the newest broadcast back, so it returns the latest snapshot. It returns null if
     * none has been published, and time() then throws a NullPointerException.
     */
    private BatteryInfo published() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ((PKG + "ACTION_BATTERY_CHANGED_SEND").equals(sent.get(i).getAction())) {
                return sent.get(i).getParcelableExtra("BATTERY_INFO_KEY");
            }
        }
        return null;
    }

    /**
     * Hours and minutes unpadded, so 25 minutes reads 0h25 and exactly three hours reads 3h0.
     */
    private String time() {
        return published().hourleft + "h" + published().minleft;
    }

    private Notification posted(int id) {
        return shadowOf(nm).getNotification(id);
    }

    /**
     * Inflates the status notification's RemoteViews into a throwaway parent so its texts can be
     * read; it throws if notification 5 is not posted.
     */
    private View statusView() {
        return posted(5).contentView.apply(app, new FrameLayout(app));
    }

    private String statusText(int id) {
        return ((TextView) statusView().findViewById(id)).getText().toString();
    }

    @Test
    public void registeredOnceAndForceUpdateFillsSnapshotFromStickyBattery() {
        TestSupport.giveBattery(45, ON);
        Robolectric.buildService(BatteryStateService.class).create().startCommand(0, 1);
        ServiceHelper.init(); // as MainActivity does
        TestSupport.idle();
        // Starting the service and then calling init again must still leave exactly one receiver
        // registered.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof BatteryChargeStateReceiver).count());
        BatteryInfo info = published();
        // The 45 that giveBattery sends on its scale of 50 becomes 90 percent.
        assertEquals(90, info.level);
        assertEquals(4100, info.voltage);
        assertEquals(312, info.temperature);
        assertEquals(BatteryManager.BATTERY_HEALTH_GOOD, info.health);
        assertEquals(ON, info.status);
        assertEquals(AC, info.plugged);
        assertEquals("0h25", time()); // AC: 10 steps of 2.5 min
    }

    @Test
    public void timeLeftOnBatteryAndTimeToFullOnUsbOrAcInChosenUnit() {
        start();
        // 1 selects Fahrenheit: 400 tenths is 40 °C, which reads 104 °F.
        AppPrefs.setTemperatureUnit(app, 1);
        battery(30, OFF, 0, 400);
        assertEquals("3h0", time()); // 30 steps of 6 min
        assertEquals("104°F", statusText(R.id.temperature));
        assertEquals("30%", statusText(R.id.battery_num));
        battery(30, ON, USB, 400);
        assertEquals("3h25", time()); // 50 x 2.5 + 20 x 4
        battery(30, ON, AC, 400);
        assertEquals("1h40", time()); // 50 x 1 + 20 x 2.5
        assertTrue(statusText(R.id.tv_battery_time).startsWith("1 hour 40 minutes"));
    }

    @Test
    public void aChargeAndADischargeFeedTheEstimates() throws InterruptedException {
        start();
        battery(40, ON, AC, 300);
        later(10);
        send(Intent.ACTION_POWER_CONNECTED);
        // A 100-minute charge from 40 to 50 percent measures 10 minutes per step.
        later(100 * 60);
        battery(50, OFF, 0, 300);
        send(Intent.ACTION_POWER_DISCONNECTED); // the charge is saved off the main thread
        // The looper clock does not move background work, so this waits real time, up to 100 polls
        // of 20 ms, for STATS_CHARGING to read false.
        for (int i = 0; i < 100 && PreferenceManager.getDefaultSharedPreferences(app).getBoolean("STATS_CHARGING", true); i++) {
            Thread.sleep(20);
        }
        // 300 minutes on battery from 50 down to 40 percent measures 30 minutes per step.
        later(300 * 60);
        battery(40, ON, AC, 300);
        send(Intent.ACTION_POWER_CONNECTED); // a new cycle: the discharge is saved
        // Sent again after the connect so time() reads a snapshot published after the new cycle
        // began.
        battery(40, ON, AC, 300);
        assertEquals("2h15", time()); // 40-49 now (1 + 10) / 2 each: 55 + 30 + 50
        battery(50, OFF, 0, 300);
        assertEquals("7h0", time()); // 40-49 now (6 + 30) / 2 each: 240 + 180
    }

    @Test
    public void hoursCappedByVoltageAndOneMinuteFloorBelowFull() {
        start();
        // 30 minutes per step at every level: from 10 percent, 90 steps give 2700 minutes, or 45
        // hours before any cap.
        float[] slow = new float[100];
        Arrays.fill(slow, 30f);
        AppPrefs.setRates(app, AppPrefs.AC_CHARGE_RATES, slow);
        // Pairs of a voltage in mV and the hour cap expected there. They straddle 3500, 3000 and
        // 2500 so both sides of each boundary are checked.
        int[][] caps = {{3501, 25}, {3500, 20}, {3001, 20}, {3000, 15}, {2501, 15}, {2500, 12}};
        for (int[] cap : caps) {
            voltage = cap[0];
            battery(10, ON, AC, 300);
            assertEquals(cap[0] + " mV", cap[1] + "h0", time()); // 2700 min, only the hours capped
        }
        // With every rate zero the estimate at 98 percent would be 0 minutes, yet one minute is
        // expected until the battery reads full.
        AppPrefs.setRates(app, AppPrefs.AC_CHARGE_RATES, new float[100]);
        battery(98, ON, AC, 300);
        assertEquals("0h1", time());
        battery(100, FULL, AC, 300);
        assertEquals("0h0", time());
    }

    @Test
    public void fullChargeAlertOncePerArmingWhileTheSettingIsOn() {
        start();
        send(Intent.ACTION_POWER_CONNECTED);
        AppPrefs.setAlertWhenBatteryFull(app, false);
        battery(100, FULL, AC, 300);
        assertNull(posted(1));
        AppPrefs.setAlertWhenBatteryFull(app, true);
        battery(100, FULL, AC, 300);
        assertNotNull(posted(1));
        // Cancelling removes only the posted notification. The alert stays spent, so the same full
        // reading posts nothing.
        nm.cancel(1);
        battery(100, FULL, AC, 300);
        assertNull(posted(1));
        battery(99, ON, AC, 300); // re-armed below full
        battery(100, FULL, AC, 300);
        assertNotNull(posted(1));
    }

    @Test
    public void temperatureAndLevelAlertsOncePerArmingReArmedOnPlugAndUnplug() {
        start();
        send(Intent.ACTION_POWER_CONNECTED);
        battery(50, ON, AC, 450); // at the 45 °C warning: no alert
        assertNull(posted(2));
        battery(50, ON, AC, 451);
        assertNotNull(posted(2));
        nm.cancel(2);
        battery(50, ON, AC, 460);
        assertNull(posted(2));
        later(10);
        send(Intent.ACTION_POWER_DISCONNECTED);
        battery(20, OFF, 0, 460); // at the 20 % warning: no level alert
        assertNull(posted(4));
        // Unplugging re-armed the temperature alert, and 46 °C is still over the warning, so it
        // posted again.
        assertNotNull(posted(2));
        battery(19, OFF, 0, 460);
        assertNotNull(posted(4));
        assertEquals(1, AppPrefs.getStateFlags(app)); // both fired, the full alert still armed
        nm.cancelAll();
        // Both alerts have fired and stay disarmed, so a lower level and the same heat post
        // nothing new.
        battery(18, OFF, 0, 460);
        assertNull(posted(2));
        assertNull(posted(4));
        later(10);
        send(Intent.ACTION_POWER_CONNECTED);
        battery(18, ON, AC, 460);
        // Plugging in re-armed the temperature alert; the level alert stays silent because the
        // status is charging.
        assertNotNull(posted(2));
        assertNull(posted(4)); // no level alert while charging
    }

    @Test
    public void warningOfZeroOrLessIsOffAndKeepsTheAlertArmed() {
        start();
        // A level warning of -20 and a temperature warning of 0 switch both checks off, even at 60
        // °C and 10 percent.
        AppPrefs.setWarningLevel(app, -20);
        AppPrefs.setTemperatureWarning(app, 0);
        send(Intent.ACTION_POWER_DISCONNECTED);
        battery(10, OFF, 0, 600);
        assertNull(posted(2));
        assertNull(posted(4));
        AppPrefs.setWarningLevel(app, 20);
        // The force-update action re-runs the checks on the sticky battery. The level alert fires
        // because the earlier off setting never disarmed it.
        send(PKG + "ACTION_BATTERY_FORCE_UPDATE");
        assertNotNull(posted(4));
    }

    @Test
    public void dismissingAnAlertClearsOnlyItsBit() throws Exception {
        start();
        AppPrefs.setTemperatureWarning(app, 30);
        send(Intent.ACTION_POWER_DISCONNECTED);
        battery(10, OFF, 0, 310); // level and temperature alerts
        // Sets the three low bits by hand. The dismissals then show bit 4 belongs to the level
        // alert and bit 2 to temperature: 7 becomes 3, then 3 becomes 1.
        AppPrefs.setStateFlags(app, 7);
        // Swiping a notification away sends its deleteIntent, which is what clears that alert's
        // bit.
        posted(4).deleteIntent.send();
        TestSupport.idle();
        assertEquals(3, AppPrefs.getStateFlags(app));
        posted(2).deleteIntent.send();
        TestSupport.idle();
        assertEquals(1, AppPrefs.getStateFlags(app));
    }

    @Test
    public void statusNotificationWhileSettingOnKeptInForegroundByTheService() throws Exception {
        TestSupport.giveBattery(45, ON);
        // The service alone, without init, so the status notification has to come from its
        // foreground start.
        ServiceController<BatteryStateService> service = Robolectric.buildService(BatteryStateService.class).create().startCommand(0, 1);
        TestSupport.idle();
        assertEquals(5, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue((posted(5).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("90%", statusText(R.id.battery_num));
        // The Optimize button opens MainActivity with the power-connected action, the same shape
        // of intent that plugging in uses.
        statusView().findViewById(R.id.tv_button_optimize).performClick();
        Intent optimize = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), optimize.getComponent().getClassName());
        assertEquals(Intent.ACTION_POWER_CONNECTED, optimize.getAction());

        AppPrefs.setBatteryStatusBar(app, false);
        // With the setting off, the stop action ends the foreground state and removes notification
        // 5, and later battery changes do not bring it back.
        service.withIntent(new Intent(PKG + "ACTION_STOP_FOREGROUND_NOTIFICATION")).startCommand(0, 2);
        TestSupport.idle();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertNull(posted(5));
        battery(44, ON, AC, 300);
        assertNull(posted(5));
    }

    @Test
    public void repeatConnectWithinFiveSecondsIsIgnoredOnlyWhileConnected() {
        start();
        send(Intent.ACTION_POWER_CONNECTED);
        // Connect times come from the instrumented clock, so later() moves them in exact whole
        // seconds.
        long first = AppPrefs.getConnectTime(app);
        later(4);
        // Four seconds after the first connect is inside the five-second window, so it is ignored.
        send(Intent.ACTION_POWER_CONNECTED);
        assertEquals(first, AppPrefs.getConnectTime(app));
        later(1);
        send(Intent.ACTION_POWER_CONNECTED);
        // A connect at exactly five seconds is accepted, so the window excludes 5000 ms.
        assertEquals(first + 5000, AppPrefs.getConnectTime(app));
        send(Intent.ACTION_POWER_DISCONNECTED);
        later(1);
        // After a disconnect the guard no longer applies, so a connect one second later is
        // recorded.
        send(Intent.ACTION_POWER_CONNECTED);
        assertEquals(first + 6000, AppPrefs.getConnectTime(app));
    }

    @Test
    public void localeChangeCancelsAlertsRepostsStatusAndFinishesMain() {
        // 5 percent while discharging, plus a warning of 30 against the sticky 31.2 °C, so the
        // disconnect below posts both alerts.
        TestSupport.giveBattery(5, OFF);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppPrefs.setTemperatureWarning(app, 30);
        send(Intent.ACTION_POWER_DISCONNECTED);
        assertNotNull(posted(2));
        assertNotNull(posted(4));
        // Removes the status notification first, so its return proves the locale change reposted
        // it.
        nm.cancel(5);
        send(Intent.ACTION_LOCALE_CHANGED);
        assertNull(posted(2));
        assertNull(posted(4));
        assertNotNull(posted(5));
        assertTrue(main.get().isFinishing());
        main.destroy(); // stops the home screen's polling timer, which would outlive the test
    }
}
