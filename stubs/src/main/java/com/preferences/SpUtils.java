// Stand-in for the outside preferences helper com.preferences.SpUtils, which is not to be had here. Reads and
// writes the app's default shared preferences.
package com.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

public class SpUtils {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
