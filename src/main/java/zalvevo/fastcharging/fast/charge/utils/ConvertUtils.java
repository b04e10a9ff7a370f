package zalvevo.fastcharging.fast.charge.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import zalvevo.fastcharging.fast.charge.App;
import zalvevo.fastcharging.fast.charge.BaseApplication;
import zalvevo.fastcharging.fast.charge.R;

/**
 * Temperature conversion and formatting, toasts and small checks shared by the screens.
 */
public class ConvertUtils {

    /**
     * The one conversion rule between the two units of R.array.temp_units.
     */
    public static float toFahrenheit(float celsius) {
        return celsius * 9f / 5f + 32f;
    }

    public static float toCelsius(float fahrenheit) {
        return (fahrenheit - 32f) * 5f / 9f;
    }

    /**
     * Takes tenths of a degree Celsius and gives whole degrees in the chosen unit with its sign,
     * for example 312 gives "31°C", or "88°F" with unit 1.
     */
    public static String formatTemperature(float tenthsCelsius) {
        Context context = BaseApplication.getInstance();
        int unit = AppPrefs.getTemperatureUnit(context);
        float celsius = tenthsCelsius / 10f;
        return Math.round(unit == 1 ? toFahrenheit(celsius) : celsius) + context.getResources().getStringArray(R.array.temp_units)[unit];
    }

    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * From Android 7 the ringer may be changed only with notification policy access. Without it,
     * askForAccess opens the screen that grants it, and false is returned.
     */
    public static boolean canChangeRingerMode(Context context, boolean askForAccess) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                || ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted()) {
            return true;
        }
        if (askForAccess) {
            context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return false;
    }

    public static boolean canTurnOffSound(Context context, boolean askForAccess) {
        return canChangeRingerMode(context, askForAccess);
    }

    /**
     * Null, empty and whitespace-only text is blank.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isBannerEnabled(Context context) {
        return App.adsEnabled;
    }
}
