/*
 * Drives the home screen's quick toggle icons inside a MainActivity and checks two things after
 * each click: the system setting it changes, and the icon's selected or enabled state. Each test
 * starts from the activity built in setUp. It clicks a view and idles the looper, then asserts.
 * Where the icon follows the system rather than the click, the test sends the matching broadcast
 * first. Toggles that open a settings page are checked by taking the started intent and delivering
 * a result back to the activity.
 */
package zalvevo.fastcharging.fast.charge.ui.custom;

import static android.provider.Settings.System.SCREEN_BRIGHTNESS;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE;
import static android.provider.Settings.System.SCREEN_OFF_TIMEOUT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.TestSupport;
import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;

/** The quick toggles panel on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ExtendOptimizeViewTest {
    /**
     * Application through which system services, the content resolver and broadcasts are reached.
     */
    private Application app;
    /**
     * Kept so tearDown can finish the lifecycle of the activity each test used.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.giveBattery(30, BatteryManager.BATTERY_STATUS_CHARGING);
        app = RuntimeEnvironment.getApplication();
        // Changing the ringer mode into or out of silent needs notification policy access on newer
        // Android, so it is granted before the sound toggle cycles through silent.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        // Bluetooth and master sync start on and GPS starts off; the first assertions of the tests
        // rely on those icons being selected and the GPS icon not.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ContentResolver.setMasterSyncAutomatically(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs what the activity posted while it was set up, before any view is read.
        TestSupport.idle();
    }

    @After
    public void tearDown() {
        // Takes the activity through the rest of its lifecycle after each test.
        controller.pause().stop().destroy();
    }

    @Test
    public void onOffTogglesSwitchAndTheirIconsFollowTheSystemBroadcasts() {
        // Wi-Fi is not set in setUp, yet its icon starts selected together with Bluetooth and
        // sync.
        assertTrue(view(R.id.iv_wifi).isSelected() && view(R.id.iv_bluetooth).isSelected() && view(R.id.iv_sync).isSelected());

        click(R.id.iv_wifi); // from Android 10 the Wi-Fi settings screen opens
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Disabling Wi-Fi alone does not change the icon; it clears only once the network state
        // broadcast has been handled.
        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        assertFalse(view(R.id.iv_wifi).isSelected());

        click(R.id.iv_bluetooth);
        // Unlike Wi-Fi, the Bluetooth click switches the adapter itself and shows a toast.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(s(R.string.lbl_turn_off_bluetooth), ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.iv_bluetooth).isEnabled()); // until the system reports the new state
        // STATE_OFF re-enables the button and clears its selection; the next click plus STATE_ON
        // turns the adapter back on and selects the icon again.
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertTrue(view(R.id.iv_bluetooth).isEnabled());
        assertFalse(view(R.id.iv_bluetooth).isSelected());
        click(R.id.iv_bluetooth);
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(view(R.id.iv_bluetooth).isSelected());

        // Sync changes the master switch and the icon on the click itself, with no broadcast
        // needed.
        click(R.id.iv_sync);
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertFalse(view(R.id.iv_sync).isSelected());
        // The sync status broadcast is delivered between the two clicks; the second click turns
        // master sync back on.
        broadcast(new Intent("com.android.sync.SYNC_CONN_STATUS_CHANGED"));
        click(R.id.iv_sync);
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertTrue(view(R.id.iv_sync).isSelected());
    }

    @Test
    public void soundBrightnessAndScreenTimeoutCycleThroughTheirValues() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // From silent, each click moves to the next mode: vibrate, then normal, then silent again,
        // each with its own toast.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        int[] ringer = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_SILENT};
        int[] ringerText = {R.string.lbl_vibrate, R.string.lbl_sound, R.string.lbl_mute};
        for (int i = 0; i < 3; i++) {
            click(R.id.iv_sound);
            assertEquals(ringer[i], audio.getRingerMode());
            assertEquals(s(ringerText[i]), ShadowToast.getTextOfLatestToast());
            // Selected for vibrate and normal (i 0 and 1), cleared for silent (i 2).
            assertEquals(i < 2, view(R.id.iv_sound).isSelected());
            broadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)); // enables the button again
        }

        // Starts in automatic mode, so the first click must also switch to manual mode.
        putSystem(SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Three clicks write 204, 128 and 64 in turn, each keeping manual mode; the fourth click
        // returns to automatic mode instead of writing a level.
        int[] brightness = {204, 128, 64};
        int[] brightnessText = {R.string.lbl_max_brightness, R.string.lbl_half_brightness, R.string.lbl_low_brightness};
        for (int i = 0; i < 3; i++) {
            click(R.id.iv_bright);
            assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(SCREEN_BRIGHTNESS_MODE));
            assertEquals(brightness[i], system(SCREEN_BRIGHTNESS));
            assertEquals(s(brightnessText[i]), ShadowToast.getTextOfLatestToast());
        }
        click(R.id.iv_bright);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(SCREEN_BRIGHTNESS_MODE));

        // From 15 seconds the clicks step through 30 s, 1 m, 2 m, 5 m, 10 m and 30 m, then wrap to
        // 15 s, so seven clicks come back to the start.
        putSystem(SCREEN_OFF_TIMEOUT, 15000);
        int[] seconds = {30, 60, 120, 300, 600, 1800, 15};
        String[] labels = {"30s", "1m", "2m", "5m", "10m", "30m", "15s"};
        for (int i = 0; i < seconds.length; i++) {
            click(R.id.iv_delay);
            // Stored in milliseconds: the first click writes 30 × 1000 = 30000.
            assertEquals(seconds[i] * 1000, system(SCREEN_OFF_TIMEOUT));
            assertEquals(labels[i], TestSupport.text(activity, R.id.iv_delay));
        }
        String timeout = s(R.string.lbl_screen_timeout) + " ";
        // showedToast searches every toast of the test, not only the latest. These three match the
        // first, second and sixth clicks: plural seconds, singular minute and plural minutes, each
        // unit lower-cased.
        assertTrue(ShadowToast.showedToast(timeout + "30 " + s(R.string.lbl_seconds).toLowerCase()));
        assertTrue(ShadowToast.showedToast(timeout + "1 " + s(R.string.lbl_minute).toLowerCase()));
        assertTrue(ShadowToast.showedToast(timeout + "30 " + s(R.string.lbl_minutes).toLowerCase()));
    }

    @Test
    public void settingsScreensItOpensReturnTheirResultThroughTheHostingFragment() {
        // With this manufacturer value, the mobile data button is expected to open the data usage
        // page.
        ShadowBuild.setManufacturer("samsung");
        ShadowActivity shadow = shadowOf(activity);
        assertFalse(view(R.id.iv_mobile).isSelected());
        click(R.id.iv_mobile);
        Intent data = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_DATA_USAGE_SETTINGS, data.getAction());
        // The mobile_data value changes before the result arrives, so the selected icon shows the
        // state is read again when the result comes back through the activity.
        Settings.Global.putInt(app.getContentResolver(), "mobile_data", 1);
        shadow.receiveResult(data, Activity.RESULT_OK, null);
        TestSupport.idle();
        assertTrue(view(R.id.iv_mobile).isSelected());

        assertFalse(view(R.id.iv_gps).isSelected());
        click(R.id.iv_gps);
        Intent location = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, location.getAction());
        // GPS is switched on while its settings page counts as open, and the icon reflects it once
        // the result is handled.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.receiveResult(location, Activity.RESULT_OK, null);
        TestSupport.idle();
        assertTrue(view(R.id.iv_gps).isSelected());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        // Idling after the click runs the work it posted to the main looper before the caller
        // asserts.
        view(id).performClick();
        TestSupport.idle();
    }

    private void broadcast(Intent intent) {
        // Idling after sending lets the broadcast reach receivers, which run on the main looper.
        app.sendBroadcast(intent);
        TestSupport.idle();
    }

    private String s(int id) {
        return activity.getString(id);
    }

    private void putSystem(String name, int value) {
        Settings.System.putInt(app.getContentResolver(), name, value);
    }

    private int system(String name) {
        // -1 marks a setting that was never written.
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }
}
