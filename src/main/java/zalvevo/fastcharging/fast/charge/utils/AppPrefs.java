/*
 * Keeps the app's settings and charging state in the default shared preferences, using one static
 * getter and setter pair for each key and a fixed default for keys never written. Several getters
 * and setters are only aliases that forward to another method, so callers using different names
 * read and write one stored value. Each setter queues its write with apply(). The three rate
 * tables hold 100 comma-separated minutes-per-percent values: BatteryUtils writes them through
 * setRates after timing a charge or discharge, getRates parses them or supplies typical values,
 * and sumRates adds a range of steps into the minute estimates that getRemainingMinutes falls back
 * on.
 */
package zalvevo.fastcharging.fast.charge.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings and state, kept in the default shared preferences. A value that is written
 * under one name and read under another is one key with each of those names as a method.
 */
public class AppPrefs {
    /**
     * These names are both the preference keys of the rate tables and the table argument of
     * getRates and setRates. BatteryUtils.endPeriod picks one of them, and clearRates removes all
     * three.
     */
    public static final String USB_CHARGE_RATES = "USB_CHARGE_RATES";
    public static final String AC_CHARGE_RATES = "AC_CHARGE_RATES";
    public static final String DISCHARGE_RATES = "DISCHARGE_RATES";

    /**
     * The default preferences are looked up again on every call, and this class caches no
     * instance.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read made right after this call in the same process already sees the new value.
     */
    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Missing keys read as false.
     */
    public static boolean getBoolean(Context context, String key) {
        // IS_CHARGER_CONNECTED is read through this method, so a device that has never been
        // plugged in reads as not connected.
        return prefs(context).getBoolean(key, false);
    }

    public static boolean isWelcomeShown(Context context) {
        return prefs(context).getBoolean("WELCOME_SHOWN", false);
    }

    public static void setWelcomeShown(Context context, boolean shown) {
        putBoolean(context, "WELCOME_SHOWN", shown);
    }

    public static boolean isChargerConnected(Context context) {
        return getBoolean(context, "IS_CHARGER_CONNECTED");
    }

    public static void setChargerConnected(Context context, boolean connected) {
        putBoolean(context, "IS_CHARGER_CONNECTED", connected);
    }

    public static long getConnectTime(Context context) {
        return prefs(context).getLong("CONNECT_TIME", 0);
    }

    public static void setConnectTime(Context context, long time) {
        prefs(context).edit().putLong("CONNECT_TIME", time).apply();
    }

    public static long getDisconnectTime(Context context) {
        return prefs(context).getLong("DISCONNECT_TIME", 0);
    }

    public static void setDisconnectTime(Context context, long time) {
        prefs(context).edit().putLong("DISCONNECT_TIME", time).apply();
    }

    // Level warning in percent. The sign is on/off: 0 or less is off, its magnitude the last
    // chosen threshold.
    public static int getLevelWarning(Context context) {
        // The default of 20 is positive, so the level warning starts switched on at 20%. For
        // example, a stored -20 means off, and switching it back on can restore 20 from the
        // magnitude.
        return prefs(context).getInt("LEVEL_WARNING", 20);
    }

    /**
     * getWarningLevel and getLevelThreshold return exactly what getLevelWarning returns, and
     * setWarningLevel is the only method here that writes LEVEL_WARNING.
     */
    public static int getWarningLevel(Context context) {
        return getLevelWarning(context);
    }

    public static int getLevelThreshold(Context context) {
        return getLevelWarning(context);
    }

    public static void setWarningLevel(Context context, int level) {
        putInt(context, "LEVEL_WARNING", level);
    }

    // Temperature warning in whole degrees Celsius, with the same sign rule as the level warning.
    public static int getTemperatureWarning(Context context) {
        // The default of 45 is positive, so the temperature warning starts switched on at 45
        // degrees Celsius.
        return prefs(context).getInt("TEMPERATURE_WARNING", 45);
    }

    public static int getWarningTemperature(Context context) {
        return getTemperatureWarning(context);
    }

    public static int getTempThreshold(Context context) {
        return getTemperatureWarning(context);
    }

    public static void setTemperatureWarning(Context context, int temperature) {
        putInt(context, "TEMPERATURE_WARNING", temperature);
    }

    // Alert arming bits: 1 full charge, 2 temperature, 4 level. A set bit lets its alert show once.
    public static int getStateFlags(Context context) {
        // The default of 0 leaves every alert unarmed until flags are written. For example, 5 arms
        // the full-charge alert and the level alert but not the temperature alert.
        return prefs(context).getInt("ALERT_FLAGS", 0);
    }

    public static int getAlertState(Context context) {
        return getStateFlags(context);
    }

    public static int getUpdateFlags(Context context) {
        return getStateFlags(context);
    }

    /**
     * setAlertState and setUpdateFlags both end up here and replace the whole int. A caller that
     * changes one bit must first read the flags and combine the bits itself.
     */
    public static void setStateFlags(Context context, int flags) {
        putInt(context, "ALERT_FLAGS", flags);
    }

    public static void setAlertState(Context context, int flags) {
        setStateFlags(context, flags);
    }

    public static void setUpdateFlags(Context context, int flags) {
        setStateFlags(context, flags);
    }

    /**
     * One of NO_RUN, ASK_2_RUN, AUTO_RUN and MAX_AUTO_RUN.
     */
    public static String getActionWhenPlug(Context context) {
        // With no stored choice, the plug action is AUTO_RUN.
        return prefs(context).getString("ACTION_WHEN_PLUG", "AUTO_RUN");
    }

    public static String getRunMode(Context context) {
        return getActionWhenPlug(context);
    }

    public static void setActionWhenPlug(Context context, String action) {
        prefs(context).edit().putString("ACTION_WHEN_PLUG", action).apply();
    }

    public static boolean isOptimizeMemory(Context context) {
        // Every optimize option defaults to true, so BatteryUtils.isOptimized checks all five of
        // its targets until the user turns an option off.
        return prefs(context).getBoolean("OPTIMIZE_MEMORY", true);
    }

    public static boolean isKillAppsEnabled(Context context) {
        return isOptimizeMemory(context);
    }

    public static void setOptimizeMemory(Context context, boolean enabled) {
        putBoolean(context, "OPTIMIZE_MEMORY", enabled);
    }

    public static boolean isOptimizeWifi(Context context) {
        return prefs(context).getBoolean("OPTIMIZE_WIFI", true);
    }

    public static boolean isTurnOffInternetEnabled(Context context) {
        return isOptimizeWifi(context);
    }

    public static void setOptimizeWifi(Context context, boolean enabled) {
        putBoolean(context, "OPTIMIZE_WIFI", enabled);
    }

    public static boolean isOptimizeRotation(Context context) {
        return prefs(context).getBoolean("OPTIMIZE_ROTATION", true);
    }

    public static boolean isDisableRotateEnabled(Context context) {
        return isOptimizeRotation(context);
    }

    public static void setOptimizeRotation(Context context, boolean enabled) {
        putBoolean(context, "OPTIMIZE_ROTATION", enabled);
    }

    public static boolean isOptimizeBluetooth(Context context) {
        return prefs(context).getBoolean("OPTIMIZE_BLUETOOTH", true);
    }

    public static boolean isTurnOffBluetoothEnabled(Context context) {
        return isOptimizeBluetooth(context);
    }

    public static void setOptimizeBluetooth(Context context, boolean enabled) {
        putBoolean(context, "OPTIMIZE_BLUETOOTH", enabled);
    }

    public static boolean isOptimizeBrightness(Context context) {
        return prefs(context).getBoolean("OPTIMIZE_BRIGHTNESS", true);
    }

    public static boolean isReduceBrightnessEnabled(Context context) {
        return isOptimizeBrightness(context);
    }

    public static void setOptimizeBrightness(Context context, boolean enabled) {
        putBoolean(context, "OPTIMIZE_BRIGHTNESS", enabled);
    }

    public static boolean isAutoExitApp(Context context) {
        return prefs(context).getBoolean("AUTO_EXIT_APP", false);
    }

    public static void setAutoExitApp(Context context, boolean enabled) {
        putBoolean(context, "AUTO_EXIT_APP", enabled);
    }

    public static boolean isAutoRestoreWhenUnplug(Context context) {
        return prefs(context).getBoolean("AUTO_RESTORE_WHEN_UNPLUG", false);
    }

    public static void setAutoRestoreWhenUnplug(Context context, boolean enabled) {
        putBoolean(context, "AUTO_RESTORE_WHEN_UNPLUG", enabled);
    }

    public static boolean isAlertWhenBatteryFull(Context context) {
        return prefs(context).getBoolean("ALERT_WHEN_BATTERY_FULL", true);
    }

    public static boolean isFullChargeAlertOn(Context context) {
        return isAlertWhenBatteryFull(context);
    }

    public static void setAlertWhenBatteryFull(Context context, boolean enabled) {
        putBoolean(context, "ALERT_WHEN_BATTERY_FULL", enabled);
    }

    public static boolean isBatteryStatusBar(Context context) {
        return prefs(context).getBoolean("BATTERY_STATUS_BAR", true);
    }

    public static boolean isNotificationShown(Context context) {
        return isBatteryStatusBar(context);
    }

    public static void setBatteryStatusBar(Context context, boolean enabled) {
        putBoolean(context, "BATTERY_STATUS_BAR", enabled);
    }

    /**
     * setChargingActive writes this same OPTIMIZING key.
     */
    public static void setOptimizing(Context context, boolean optimizing) {
        putBoolean(context, "OPTIMIZING", optimizing);
    }

    public static void setChargingActive(Context context, boolean active) {
        setOptimizing(context, active);
    }

    /**
     * An index into R.array.temp_units: 0 Celsius, 1 Fahrenheit.
     */
    public static int getTemperatureUnit(Context context) {
        // ConvertUtils.formatTemperature uses this value as an index into R.array.temp_units, so
        // only 0 and 1 may be stored.
        return prefs(context).getInt("TEMPERATURE_UNIT", 0);
    }

    public static void setTemperatureUnit(Context context, int unit) {
        putInt(context, "TEMPERATURE_UNIT", unit);
    }

    public static boolean isExitPending(Context context) {
        return prefs(context).getBoolean("EXIT_PENDING", false);
    }

    public static void setExitPending(Context context, boolean pending) {
        putBoolean(context, "EXIT_PENDING", pending);
    }

    public static boolean isAskEnabled(Context context) {
        return prefs(context).getBoolean("ASK_ENABLED", true);
    }

    public static boolean isAutoRecordEnabled(Context context) {
        return prefs(context).getBoolean("AUTO_RECORD", true);
    }

    public static boolean isAppForeground(Context context) {
        return prefs(context).getBoolean("APP_FOREGROUND", false);
    }

    public static void setAppForeground(Context context, boolean foreground) {
        putBoolean(context, "APP_FOREGROUND", foreground);
    }

    public static boolean isOptimizeDisabled(Context context) {
        return prefs(context).getBoolean("OPTIMIZE_DISABLED", false);
    }

    public static void setStartFlag(Context context, boolean start) {
        putBoolean(context, "START_FLAG", start);
    }

    /**
     * Stores the time of the latest background-process kill.
     */
    public static void recordProcessKill(Context context) {
        // This is wall-clock time. BatteryUtils counts apps as killed for the current charge only
        // when this time is not earlier than CONNECT_TIME, and the default of 0 means no kill has
        // been recorded.
        prefs(context).edit().putLong("PROCESS_KILL_TIME", System.currentTimeMillis()).apply();
    }

    public static long getProcessKillTime(Context context) {
        return prefs(context).getLong("PROCESS_KILL_TIME", 0);
    }

    /**
     * A stored value of -1 (set on unplug) means none, and the estimate for the level is used.
     */
    public static int getRemainingMinutes(Context context, int level) {
        // Any stored value of 0 or more is returned as it is, so 0 counts as a real estimate.
        int minutes = prefs(context).getInt("REMAINING_MINUTES", -1);
        if (minutes >= 0) {
            return minutes;
        }
        // Off charge, the discharge table is used. For example, at level 50 with no measurements,
        // the estimate is 50 steps at 6 minutes, which gives 300.
        if (!BatteryUtils.isCharging(context)) {
            return getDischargeMinutes(context, level);
        }
        // A USB plug selects the USB table, and any other charging source selects the charger
        // table.
        return BatteryUtils.isUsbCharging(context) ? getUsbChargeMinutes(context, level) : getAcChargeMinutes(context, level);
    }

    public static void setRemainingMinutes(Context context, int minutes) {
        putInt(context, "REMAINING_MINUTES", minutes);
    }

    /**
     * Minutes to full charge on USB from the given level.
     */
    public static int getUsbChargeMinutes(Context context, int level) {
        // For example, at level 70 with the typical rates, the USB estimate is 10 steps at 2.5
        // plus 20 steps at 4, which gives 105 minutes.
        return sumRates(getRates(context, USB_CHARGE_RATES), level, 100);
    }

    /**
     * Minutes to full charge on a charger from the given level.
     */
    public static int getAcChargeMinutes(Context context, int level) {
        // For example, at level 70 with the typical rates, the charger estimate is 10 steps at 1
        // plus 20 steps at 2.5, which gives 60 minutes.
        return sumRates(getRates(context, AC_CHARGE_RATES), level, 100);
    }

    /**
     * Minutes left on battery at the given level.
     */
    public static int getDischargeMinutes(Context context, int level) {
        // The steps below the current level are summed, because discharging crosses each of them
        // on the way down to 0.
        return sumRates(getRates(context, DISCHARGE_RATES), 0, level);
    }

    /**
     * Adds rates[from] through rates[to - 1]. When from equals to, the result is 0. Both bounds
     * must lie between 0 and 100 to stay inside the 100-entry table.
     */
    private static int sumRates(float[] rates, int from, int to) {
        float minutes = 0;
        for (int i = from; i < to; i++) {
            minutes += rates[i];
        }
        // The total is rounded to the nearest minute, so 104.6 becomes 105.
        return Math.round(minutes);
    }

    /**
     * Minutes per percent for each step from level i to i + 1. A table never measured holds the
     * typical rates: a charger slows down above 80%, USB charges at less than half its speed.
     */
    public static float[] getRates(Context context, String table) {
        String stored = prefs(context).getString(table, null);
        // A stored table must hold at least 100 comma-separated numbers. setRates meets this when
        // it is given the 100-entry array that getRates returns.
        String[] measured = stored == null ? null : stored.split(",");
        // Entry i is the step from level i to level i + 1, so entry 99 is the step to 100.
        float[] rates = new float[100];
        for (int i = 0; i < 100; i++) {
            if (measured != null) {
                rates[i] = Float.parseFloat(measured[i]);
            } else if (table.equals(USB_CHARGE_RATES)) {
                rates[i] = i < 80 ? 2.5f : 4f;
            } else if (table.equals(AC_CHARGE_RATES)) {
                rates[i] = i < 80 ? 1f : 2.5f;
            } else {
                // Discharging uses a flat 6 minutes per percent, so a full battery with no
                // measurements gives 600 minutes.
                rates[i] = 6f;
            }
        }
        return rates;
    }

    public static void setRates(Context context, String table, float[] rates) {
        StringBuilder stored = new StringBuilder();
        for (float rate : rates) {
            // A comma goes only between values, and Float.toString output is read back by
            // Float.parseFloat, for example "2.5,2.5,…,4.0".
            stored.append(stored.length() > 0 ? "," : "").append(rate);
        }
        prefs(context).edit().putString(table, stored.toString()).apply();
    }

    /**
     * Drops every measured table, so the typical rates apply again.
     */
    public static void clearRates(Context context) {
        // The three removals go into one edit, so they are applied together, and all other
        // preferences stay untouched.
        prefs(context).edit().remove(USB_CHARGE_RATES).remove(AC_CHARGE_RATES).remove(DISCHARGE_RATES).apply();
    }
}
