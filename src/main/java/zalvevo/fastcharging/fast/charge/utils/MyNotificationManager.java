/*
 * Builds and posts two kinds of notification on one shared channel. The first is an ongoing
 * battery status notification under a fixed id with a custom layout. The second is a dismissable
 * alert, posted under its alert code. A lazily created singleton keeps the application context and
 * the system NotificationManager. The nested receiver reacts to an alert being dismissed by
 * clearing the matching bit in a stored alert-state mask; the codes 1, 2 and 4 serve as both bit
 * values and notification ids.
 */
package zalvevo.fastcharging.fast.charge.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;

import com.blankj.utilcode.util.AppUtils;

public class MyNotificationManager {
    private Context context;

    /**
     * Created on the first getInstance call; only the context from that first call is used, and
     * later contexts are ignored.
     */
    private static MyNotificationManager instance;
    private static String channelId = "my_battery_saver";
    /**
     * Id of the status notification; it differs from the alert ids 1, 2 and 4, so the status and
     * the alerts never replace each other.
     */
    private static int notificationId = 5;
    private NotificationManager notificationManager;
    /**
     * Holds the status notification most recently built by showNotification.
     */
    public Notification notification;

    private MyNotificationManager(Context context) {
        // Keeping the application context means the singleton does not hold on to the Activity or
        // Service passed in.
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static MyNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new MyNotificationManager(context);
        }
        return instance;
    }

    @SuppressLint("SetTextI18n")
    public void showNotification(int batLevel, String tempStr, int estimateHour, int estimateMinute, boolean isCharging) {
        RemoteViews notificationLayout = new RemoteViews(AppUtils.getAppPackageName(), R.layout.baz_layout_notification_optimize);

        // The doubled percent sign prints a literal one, so 57 becomes "57%".
        notificationLayout.setTextViewText(R.id.battery_num, String.format("%d%%", batLevel));
        notificationLayout.setTextViewText(R.id.temperature, tempStr);

        notificationLayout.setTextViewCompoundDrawables(R.id.temperature, R.drawable.baz_ic_notification_temp, 0, 0, 0);
        // Icon bands: below 15, 15 to 29, 30 to 59, 60 to 89, and 90 or more, each with its own
        // drawable; 57 falls in the 30 to 59 band.
        if (batLevel < 15) {
            notificationLayout.setTextViewCompoundDrawables(R.id.battery_num, R.drawable.baz_ic_notification_battery5, 0, 0, 0);
        } else if (batLevel < 30) {
            notificationLayout.setTextViewCompoundDrawables(R.id.battery_num, R.drawable.baz_ic_notification_battery4, 0, 0, 0);
        } else if (batLevel < 60) {
            notificationLayout.setTextViewCompoundDrawables(R.id.battery_num, R.drawable.baz_ic_notification_battery1, 0, 0, 0);
        } else if (batLevel < 90) {
            notificationLayout.setTextViewCompoundDrawables(R.id.battery_num, R.drawable.baz_ic_notification_battery2, 0, 0, 0);
        } else {
            notificationLayout.setTextViewCompoundDrawables(R.id.battery_num, R.drawable.baz_ic_notification_battery3, 0, 0, 0);
        }

        notificationLayout.setTextViewText(R.id.tv_battery_state, getStateText(batLevel, isCharging));
        notificationLayout.setTextViewText(R.id.tv_battery_time, getTimeText(batLevel, estimateHour, estimateMinute, isCharging));
        Intent clickIntent = new Intent(context, MainActivity.class);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The body opens the main screen with request code 0. The optimize button below uses
        // request code 1 and its own action, so the two PendingIntents stay separate.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_POWER_CONNECTED);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationLayout.setOnClickPendingIntent(R.id.tv_button_optimize, PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        // From Android O a channel is required; creating a channel that already exists with the
        // same values has no effect, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(R.drawable.baz_app_icon_black_white)
                    .setCustomContentView(notificationLayout)
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentIntent(contentIntent);

            notification = builder.build();
            if (notificationManager != null) {
                // Posting again under the same id replaces the earlier status notification, so
                // repeated calls update it in place.
                notificationManager.notify(notificationId, notification);
            }
        } else {
            // Before O there is no channel, and the content view is set with setContent; below
            // Lollipop the mipmap icon is used as the small icon.
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.mipmap.app_icon : R.drawable.baz_app_icon_black_white)
                    .setContent(notificationLayout)
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setContentIntent(contentIntent);

            notification = builder.build();
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notification);
            }
        }
    }

    /**
     * Not charging gives the time-left label; charging at exactly 100 gives the app name; any
     * other charging level gives the charging-left label.
     */
    private String getStateText(int percent, boolean isCharging) {
        String text;
        if (!isCharging) {
            text = context.getResources().getString(R.string.lb_time_left);
        } else {
            if (percent == 100) {
                text = context.getResources().getString(R.string.app_name);
            } else {
                text = context.getResources().getString(R.string.lb_charging_left);
            }
        }

        return text;
    }

    @SuppressLint("NewApi")
    private CharSequence getTimeText(int percent, int hour, int minute, boolean isCharging) {
        if (isCharging && percent == 100) {
            return context.getResources().getString(R.string.nof_title_full);
        } else {
            String hourStr = context.getString(R.string.lbl_hour);
            if (hour > 1) {
                hourStr = context.getString(R.string.lbl_hours);
            }

            String minuteStr = context.getString(R.string.lbl_minute);
            if (minute > 1) {
                minuteStr = context.getString(R.string.lbl_minutes);
            }

            return Html.fromHtml("<big>" + String.format("%d", hour) + "</big>"
                    + "<small>" + " " + hourStr.toLowerCase() + " </small>"
                    + "<big>" + String.format("%d", minute) + "</big>"
                    + "<small>" + " " + minuteStr.toLowerCase() + " </small>"
            );
        }
    }

    /**
     * Cancels any id, such as an alert code; the next method cancels the status notification only.
     */
    public static void cancelNotification(Context context, int notifyId) {
        NotificationManagerCompat.from(context).cancel(notifyId);
    }

    public static void cancelDefaultNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(notificationId);
    }

    /**
     * Accepts the alert codes 1 (charge full), 2 (temperature) and 4 (battery level). Any other
     * value leaves the text empty and gives the dismiss intent no action, so the receiver ignores
     * its dismissal.
     */
    public void showChargeAlert(int alert) {
        Intent dismissIntent = new Intent(context, MyBroadcastReceiver.class);

        String text = "";
        switch (alert) {
            case 1:
                text = context.getString(R.string.notify_charge_full_text);
                dismissIntent.setAction(MyBroadcastReceiver.BATTERY_ALERT_FULL);
                break;
            case 2:
                // The stored warning temperature is multiplied by 10 before being formatted for
                // the message.
                String temp = ConvertUtils.formatTemperature(AppPrefs.getWarningTemperature(context) * 10.0F);
                text = context.getString(R.string.msg_warning_temp) + " (" + temp + ")";
                dismissIntent.setAction(MyBroadcastReceiver.BATTERY_WARNING_TEMP);
                break;
            case 4:
                text = context.getString(R.string.msg_warning_level) + " (" + AppPrefs.getWarningLevel(context) + "%)";
                dismissIntent.setAction(MyBroadcastReceiver.BATTERY_WARNING_LEVEL);
                break;
        }
        RemoteViews alertLayout = new RemoteViews(AppUtils.getAppPackageName(), R.layout.baz_notification_charge_full);
        alertLayout.setTextViewText(R.id.tv_message, text);

        // All alerts share request code 0, but each code sets a different action, and the action
        // is part of intent matching, so each alert type gets its own dismiss PendingIntent.
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, dismissIntent, 0);
        Intent clickIntent = new Intent(context, MainActivity.class);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);

        Notification notification = null;

        // On O and later, vibration, lights and sound are not set on the builder; only the pre-O
        // branch sets them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(R.drawable.baz_app_icon_black_white)
                    .setCustomContentView(alertLayout)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setDeleteIntent(dismissPendingIntent)
                    .setGroup(String.valueOf(alert));

            notification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.mipmap.app_icon : R.drawable.baz_app_icon_black_white)
                    .setContent(alertLayout)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setDeleteIntent(dismissPendingIntent)
                    .setVibrate(new long[]{1000, 1000})
                    .setLights(Color.RED, 3000, 3000)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Grouping by alert code needs Lollipop or later on this older builder path.
                builder.setGroup(String.valueOf(alert));
            }

            notification = builder.build();
        }

        if (notificationManager != null) {
            // The alert code is the notification id, so a new alert of the same type replaces the
            // previous one.
            notificationManager.notify(alert, notification);
        }
    }

    /**
     * Handles the delete intents set on alert notifications, which fire when the user dismisses an
     * alert.
     */
    public static class MyBroadcastReceiver extends BroadcastReceiver {
        public static final String BATTERY_ALERT_FULL = "BATTERY_ALERT_FULL";
        public static final String BATTERY_WARNING_LEVEL = "BATTERY_WARNING_LEVEL";
        public static final String BATTERY_WARNING_TEMP = "BATTERY_WARNING_TEMP";

        public MyBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without an action, as a dismissal of an alert with an unknown code
            // produces, is ignored.
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                // Clear the alert's bit once its notification is dismissed
                switch (action) {
                    case BATTERY_WARNING_TEMP:
                        // For example, a state of 7 becomes 7 & ~2 = 5, clearing only the
                        // temperature bit. The bits match the codes showChargeAlert accepts: 1
                        // full, 2 temperature, 4 level.
                        AppPrefs.setAlertState(context, AppPrefs.getAlertState(context) & ~2);
                        break;
                    case BATTERY_WARNING_LEVEL:
                        AppPrefs.setAlertState(context, AppPrefs.getAlertState(context) & ~4);
                        break;
                    case BATTERY_ALERT_FULL:
                        AppPrefs.setAlertState(context, AppPrefs.getAlertState(context) & ~1);
                        break;
                }
            }
        }
    }
}
