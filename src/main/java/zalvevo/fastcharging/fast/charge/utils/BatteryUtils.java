package zalvevo.fastcharging.fast.charge.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import zalvevo.fastcharging.fast.charge.BaseApplication;

/**
 * Reads the battery and the device settings that drain it, and runs the optimize actions. Each
 * action keeps the value it replaced (first one per charge), so the state can be restored on
 * unplug. Charge and discharge periods are timed to learn the minutes per percent that the time
 * estimates in AppPrefs add up.
 */
public class BatteryUtils {
    private static final int REDUCED_BRIGHTNESS = 25;
    private static final int REDUCED_SCREEN_TIMEOUT = 15 * 1000;

    /**
     * The last ACTION_BATTERY_CHANGED broadcast, or null if none was sent yet.
     */
    public static Intent getStickyBatteryIntent() {
        return BaseApplication.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private static int batteryExtra(String name, int defaultValue) {
        Intent intent = getStickyBatteryIntent();
        return intent == null ? defaultValue : intent.getIntExtra(name, defaultValue);
    }

    /**
     * Percent of scale, or -1 before the first battery broadcast.
     */
    public static int getLevel(Context context) {
        Intent intent = getStickyBatteryIntent();
        return intent == null ? -1 : intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    /**
     * A full battery counts as charging, as everywhere in the app.
     */
    public static boolean isCharging(Context context) {
        int status = batteryExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static boolean isUsbCharging(Context context) {
        return batteryExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_USB;
    }

    /**
     * In millivolts.
     */
    public static double getBatteryVoltage(Context context) {
        return batteryExtra(BatteryManager.EXTRA_VOLTAGE, 0);
    }

    /**
     * Design capacity in mAh from the system power profile, or 3000 where it cannot be read.
     */
    public static double getBatteryCapacity(Context context) {
        try {
            Class<?> powerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = powerProfile.getConstructor(Context.class).newInstance(context);
            return (double) powerProfile.getMethod("getAveragePower", String.class).invoke(profile, "battery.capacity");
        } catch (Exception e) {
            return 3000;
        }
    }

    /**
     * Brightness in percent of the system's 0-255 scale.
     */
    public static int getBrightness(Context context) {
        return Math.round(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255f);
    }

    /**
     * Sets a manual brightness in percent, which turns auto brightness off.
     */
    public static void setBrightness(Context context, int percent) {
        setAutoBrightness(context, false);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, Math.round(percent * 255 / 100f));
    }

    public static boolean isAutoBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void setAutoBrightness(Context context, boolean auto) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * AudioManager's modes: 0 silent, 1 vibrate, 2 normal.
     */
    public static int getRingerMode(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }

    public static void setRingerMode(Context context, int mode) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
    }

    /**
     * In milliseconds.
     */
    public static int getScreenTimeout(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
    }

    public static void setScreenTimeout(Context context, int millis) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, millis);
    }

    public static boolean isWifiEnabled(Context context) {
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isGpsEnabled(Context context) {
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isMobileDataEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    private static boolean isAutoRotate(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    private static boolean isBrightnessReduced(Context context) {
        return !isAutoBrightness(context) && getBrightness(context) <= REDUCED_BRIGHTNESS;
    }

    /**
     * Mobile data cannot be switched by an app, so this turns Wi-Fi off.
     */
    public static void turnOffInternet(Context context) {
        if (isWifiEnabled(context)) {
            recordTurnedOff(context, "WIFI", 1);
            ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        }
    }

    public static void disableAutoRotate(Context context) {
        if (isAutoRotate(context)) {
            recordTurnedOff(context, "ROTATION", 1);
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        }
    }

    public static void turnOffBluetooth(Context context) {
        if (isBluetoothEnabled(context)) {
            recordTurnedOff(context, "BLUETOOTH", 1);
            BluetoothAdapter.getDefaultAdapter().disable();
        }
    }

    public static void turnOffAutoSync(Context context) {
        if (ContentResolver.getMasterSyncAutomatically()) {
            recordTurnedOff(context, "SYNC", 1);
            ContentResolver.setMasterSyncAutomatically(false);
        }
    }

    /**
     * Switches the ringer to vibrate.
     */
    public static void turnOffSound(Context context) {
        if (getRingerMode(context) == AudioManager.RINGER_MODE_NORMAL) {
            recordTurnedOff(context, "RINGER", AudioManager.RINGER_MODE_NORMAL);
            setRingerMode(context, AudioManager.RINGER_MODE_VIBRATE);
        }
    }

    public static void reduceScreenOffTimeout(Context context) {
        if (getScreenTimeout(context) > REDUCED_SCREEN_TIMEOUT) {
            recordTurnedOff(context, "TIMEOUT", getScreenTimeout(context));
            setScreenTimeout(context, REDUCED_SCREEN_TIMEOUT);
        }
    }

    /**
     * Lowers the brightness to 25% manual. The replaced value is kept as -1 for auto.
     */
    public static void reduceBrightness(Context context) {
        if (!isBrightnessReduced(context)) {
            recordTurnedOff(context, "BRIGHTNESS", isAutoBrightness(context) ? -1 : getBrightness(context));
            setBrightness(context, REDUCED_BRIGHTNESS);
        }
    }

    private static boolean isAppsKilledThisCharge(Context context) {
        return AppPrefs.getProcessKillTime(context) > 0 && AppPrefs.getProcessKillTime(context) >= AppPrefs.getConnectTime(context);
    }

    /**
     * The targets of the normal optimization, for the options that are on, are already met.
     */
    public static boolean isOptimized(Context context) {
        return (!AppPrefs.isKillAppsEnabled(context) || isAppsKilledThisCharge(context))
                && (!AppPrefs.isTurnOffInternetEnabled(context) || !isWifiEnabled(context))
                && (!AppPrefs.isDisableRotateEnabled(context) || !isAutoRotate(context))
                && (!AppPrefs.isTurnOffBluetoothEnabled(context) || !isBluetoothEnabled(context))
                && (!AppPrefs.isReduceBrightnessEnabled(context) || isBrightnessReduced(context));
    }

    /**
     * The targets of every max optimization action are already met. Sound counts as met where the
     * ringer may not be changed, as the sound step is skipped there.
     */
    public static boolean isMaxOptimized(Context context) {
        return isAppsKilledThisCharge(context)
                && !isWifiEnabled(context)
                && !isAutoRotate(context)
                && !isBluetoothEnabled(context)
                && !ContentResolver.getMasterSyncAutomatically()
                && (getRingerMode(context) != AudioManager.RINGER_MODE_NORMAL || !ConvertUtils.canTurnOffSound(context, false))
                && getScreenTimeout(context) <= REDUCED_SCREEN_TIMEOUT
                && isBrightnessReduced(context);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void recordTurnedOff(Context context, String setting, int previous) {
        if (!prefs(context).contains("TURNED_OFF_" + setting)) {
            prefs(context).edit().putInt("TURNED_OFF_" + setting, previous).apply();
        }
    }

    private static void clearTurnedOff(Context context) {
        prefs(context).edit().remove("TURNED_OFF_WIFI").remove("TURNED_OFF_ROTATION").remove("TURNED_OFF_BLUETOOTH")
                .remove("TURNED_OFF_SYNC").remove("TURNED_OFF_RINGER").remove("TURNED_OFF_TIMEOUT")
                .remove("TURNED_OFF_BRIGHTNESS").apply();
    }

    /**
     * Puts back what the optimize actions changed during this charge, then forgets it.
     */
    public static void restoreTurnedOff(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.contains("TURNED_OFF_WIFI")) {
            ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        }
        if (prefs.contains("TURNED_OFF_ROTATION")) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        }
        if (prefs.contains("TURNED_OFF_BLUETOOTH") && BluetoothAdapter.getDefaultAdapter() != null) {
            BluetoothAdapter.getDefaultAdapter().enable();
        }
        if (prefs.contains("TURNED_OFF_SYNC")) {
            ContentResolver.setMasterSyncAutomatically(true);
        }
        if (prefs.contains("TURNED_OFF_RINGER")) {
            setRingerMode(context, prefs.getInt("TURNED_OFF_RINGER", AudioManager.RINGER_MODE_NORMAL));
        }
        if (prefs.contains("TURNED_OFF_TIMEOUT")) {
            setScreenTimeout(context, prefs.getInt("TURNED_OFF_TIMEOUT", REDUCED_SCREEN_TIMEOUT));
        }
        if (prefs.contains("TURNED_OFF_BRIGHTNESS")) {
            int brightness = prefs.getInt("TURNED_OFF_BRIGHTNESS", -1);
            if (brightness < 0) {
                setAutoBrightness(context, true);
            } else {
                setBrightness(context, brightness);
            }
        }
        clearTurnedOff(context);
    }

    private static void startPeriod(Context context, boolean charging) {
        prefs(context).edit()
                .putInt("STATS_LEVEL", getLevel(context))
                .putLong("STATS_TIME", System.currentTimeMillis())
                .putBoolean("STATS_CHARGING", charging)
                .putBoolean("STATS_USB", isUsbCharging(context))
                .apply();
    }

    /**
     * Ends a charge (or discharge) period begun by startPeriod: the measured minutes per percent
     * are averaged into the rates of the levels it crossed. A charge that ended full is skipped,
     * as the time spent at 100% is unknown.
     */
    private static void endPeriod(Context context, boolean charging) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("STATS_TIME") || prefs.getBoolean("STATS_CHARGING", false) != charging) {
            return;
        }
        int from = prefs.getInt("STATS_LEVEL", -1);
        int to = getLevel(context);
        int percents = charging ? to - from : from - to;
        if (percents <= 0 || Math.min(from, to) < 0 || (charging && to == 100)) {
            return;
        }
        float minutesPerPercent = (System.currentTimeMillis() - prefs.getLong("STATS_TIME", 0)) / 60000f / percents;
        String table = !charging ? AppPrefs.DISCHARGE_RATES
                : prefs.getBoolean("STATS_USB", false) || isUsbCharging(context) ? AppPrefs.USB_CHARGE_RATES : AppPrefs.AC_CHARGE_RATES;
        float[] rates = AppPrefs.getRates(context, table);
        for (int i = Math.min(from, to); i < Math.max(from, to); i++) {
            rates[i] = (rates[i] + minutesPerPercent) / 2;
        }
        AppPrefs.setRates(context, table, rates);
    }

    /**
     * A new charge cycle: learns from the discharge that just ended, starts timing the charge, and
     * forgets what an earlier charge's optimization turned off.
     */
    public static void resetBatteryStats(Context context) {
        endPeriod(context, false);
        startPeriod(context, true);
        clearTurnedOff(context);
    }

    /**
     * Charger unplugged: learns from the charge that just ended and starts timing the discharge.
     */
    public static void saveChargeStats(Context context) {
        endPeriod(context, true);
        startPeriod(context, false);
    }

    /**
     * The first charge seen after install: the estimates start from the typical rates and this
     * charge is timed.
     */
    public static void onFirstInstall(Context context) {
        AppPrefs.clearRates(context);
        startPeriod(context, true);
    }
}
