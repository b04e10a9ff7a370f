/*
 * Static readers over app settings: the temperature unit is delegated to AppPrefs, and the two
 * flags are read straight from the default SharedPreferences under literal keys, each reading
 * false until something stores true there.
 */
package zalvevo.fastcharging.fast.charge.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Preferences read by the exit screen.
 */
public class PreferenceUtils {

    /**
     * The same index AppPrefs keeps: 0 Celsius, 1 Fahrenheit.
     */
    public static int getTemperatureUnit(Context context) {
        return AppPrefs.getTemperatureUnit(context);
    }

    public static boolean isRefreshPaused(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("REFRESH_PAUSED", false);
    }

    public static boolean isForceRefreshEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FORCE_REFRESH", false);
    }
}
