// Stand-in for the maker's rating library, which is not to be had here: a small dialog asking to rate
// the app, shown on each call until the user has answered it once.
package zalvevo.tool.ratelib;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

public class RateLib {

    private static final String KEY_ANSWERED = "ratelib_answered";

    private static boolean finished = false;
    private static boolean exitRequested = false;

    /**
     * Shows the dialog unless it was answered before, and returns whether it showed. "Rate" opens
     * the store page and requests exit; "No thanks" ends without exit; both count as an answer.
     * "Later" (or dismissing) ends without exit and asks again next time. The type and email are
     * not used here.
     */
    public static boolean showRateDialog(final Context context, int type, String email, String appName) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean(KEY_ANSWERED, false)) {
            return false;
        }
        finished = false;
        exitRequested = false;
        new AlertDialog.Builder(context)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy " + appName + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
                    openStore(context);
                    exitRequested = true;
                    finished = true;
                })
                .setNeutralButton("Later", (dialog, which) -> finished = true)
                .setNegativeButton("No thanks", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
                    finished = true;
                })
                .setOnCancelListener(dialog -> finished = true)
                .show();
        return true;
    }

    private static void openStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static boolean isFinished() {
        return finished;
    }

    public static void setFinished(boolean finished) {
        RateLib.finished = finished;
    }

    public static boolean isExitRequested() {
        return exitRequested;
    }

    public static void setExitRequested(boolean exitRequested) {
        RateLib.exitRequested = exitRequested;
    }
}
