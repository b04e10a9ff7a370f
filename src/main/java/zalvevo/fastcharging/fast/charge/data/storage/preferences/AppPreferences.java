/*
 * Reads and writes the app's default SharedPreferences: the exit-dialog switch, arbitrary boolean
 * flags, and the time an OPA was last shown. isOpaCooldownOver checks that time against the remote
 * frequency cap.
 */
package zalvevo.fastcharging.fast.charge.data.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import zalvevo.fastcharging.fast.charge.remoteconfig.RemoteConfigManager;

public class AppPreferences {

    private SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setShowExitDialog(boolean isShow) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("pref_show_exit_dialog", isShow);
            editor.apply();
        }
    }

    public boolean isShowExitDialog() {
        // Defaults to true, so the dialog shows until something stores false.
        return prefs != null && prefs.getBoolean("pref_show_exit_dialog", true);
    }

    public boolean getBooleanFlag(String key) {
        return prefs.getBoolean(key, false);
    }


    public void saveOpaShownTime() {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("SET_LAST_TIME_OPA_SHOW", System.currentTimeMillis());
            editor.apply();
        }
    }

    /**
     * If it was never shown, lastShown is 0 and this returns true. With a 30-minute cap (1,800,000
     * ms) and a show 10 minutes ago, 600,000 is less than the cap, so it returns false.
     */
    public boolean isOpaCooldownOver() {
        long lastShown = prefs.getLong("SET_LAST_TIME_OPA_SHOW", 0);
        long freqCap = RemoteConfigManager.getInstance().getFreqCapMillis();
        return (System.currentTimeMillis() - lastShown) >= freqCap;
    }
}
