/*
 * Listens for power, battery, locale, screen and several radio or settings broadcasts, and keeps
 * one static BatteryInfo snapshot current. Most triggers end in updateBatteryInfo, which fills the
 * snapshot, estimates time left and broadcasts NEED_UPDATE. This receiver handles that by
 * rebroadcasting the snapshot, checking alert thresholds and refreshing the ongoing notification.
 * Plug and unplug events record their times in AppPrefs, arm alerts through the state-flag bits (1
 * full charge, 2 temperature, 4 low level) and may open an activity. Each alert clears its bit
 * when shown, so it fires once until it is re-armed.
 */
package zalvevo.fastcharging.fast.charge.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import androidx.core.content.ContextCompat;

import zalvevo.fastcharging.fast.charge.BaseApplication;
import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.data.models.BatteryInfo;
import zalvevo.fastcharging.fast.charge.events.ChargeEvent;
import zalvevo.fastcharging.fast.charge.services.BatteryStateService;
import zalvevo.fastcharging.fast.charge.ui.asktoexit.ExitActivity;
import zalvevo.fastcharging.fast.charge.ui.asktorun.FloatActivity;
import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;
import zalvevo.fastcharging.fast.charge.utils.BatteryUtils;
import zalvevo.fastcharging.fast.charge.utils.ConvertUtils;
import zalvevo.fastcharging.fast.charge.utils.MyNotificationManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.gms.ads.AdActivity;

import org.greenrobot.eventbus.EventBus;

public class BatteryChargeStateReceiver extends BroadcastReceiver {
    /**
     * Shared by every instance, so the snapshot survives unregister and register. It holds the -1
     * defaults until the first update.
     */
    private static BatteryInfo batteryInfo = new BatteryInfo();
    /**
     * The registered receiver, kept so unregister can remove it; each register call replaces it
     * with a new one.
     */
    private static BatteryChargeStateReceiver instance;

    public static void register(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE");
            filter.addAction("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_NEED_UPDATE");
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            filter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
            instance = new BatteryChargeStateReceiver();
            // Not exported, so the app-defined actions are accepted only from this app, while
            // system broadcasts such as battery and power still arrive.
            ContextCompat.registerReceiver(context, instance, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            // Sent after registration so the first snapshot is filled without waiting for the next
            // system battery broadcast.
            context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregister(Context context) {
        try {
            if (instance != null) {
                context.unregisterReceiver(instance);
                // Cleared so that a second unregister call does nothing instead of unregistering
                // twice.
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            long now = System.currentTimeMillis();
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    // Screen-on goes through the FORCE_UPDATE path, which re-reads the sticky
                    // battery intent.
                    context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
                    return;
                case "zalvevo.fastcharging.fast.charge.ACTION_BATTERY_NEED_UPDATE":
                    // NEED_UPDATE is the last step of updateBatteryInfo. This branch hands the
                    // snapshot to other components as a Parcelable extra before the alerts and the
                    // notification are refreshed.
                    context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_CHANGED_SEND").putExtra("BATTERY_INFO_KEY", batteryInfo));

                    checkThresholds(context);

                    if (AppPrefs.isNotificationShown(context)) {
                        // Temperature is passed in raw tenths, and the charging flag counts a full
                        // battery as charging.
                        MyNotificationManager.getInstance(context).showNotification(
                                batteryInfo.level,
                                ConvertUtils.formatTemperature(batteryInfo.temperature),
                                batteryInfo.hourleft,
                                batteryInfo.minleft,
                                batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING || batteryInfo.status == BatteryManager.BATTERY_STATUS_FULL);
                    }
                    return;
                case Intent.ACTION_BATTERY_CHANGED:
                    // This intent carries the battery extras itself, so it is parsed directly.
                    updateBatteryInfo(context, intent);
                    return;
                case Intent.ACTION_LOCALE_CHANGED:
                    // Clears the alert and default notifications, then forces a refresh so the
                    // ongoing notification is posted again, and tells the main screen to close.
                    MyNotificationManager.cancelNotification(context, 4);
                    MyNotificationManager.cancelNotification(context, 2);
                    MyNotificationManager.cancelDefaultNotification(context);
                    context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
                    EventBus.getDefault().post(ChargeEvent.LOCALE_CHANGED);
                    return;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                case AudioManager.RINGER_MODE_CHANGED_ACTION:
                case "com.android.sync.SYNC_CONN_STATUS_CHANGED":
                case "zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE":
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                case LocationManager.PROVIDERS_CHANGED_ACTION:
                    // These broadcasts carry no battery data, so the latest sticky battery intent
                    // is read instead.
                    updateBatteryInfo(context, BatteryUtils.getStickyBatteryIntent());
                    return;
                case Intent.ACTION_POWER_CONNECTED:
                    // Example: with the charger already marked connected, a connect at t and
                    // another at t+3000 drops the second one.
                    if (AppPrefs.isChargerConnected(context) && now - AppPrefs.getConnectTime(context) < 5000) {
                        // prevent too many connection updates
                        return;
                    }

                    // Example: an unplug at t and a replug at t+800 keeps the stats, while a
                    // replug at t+1500 resets them.
                    if (now - AppPrefs.getDisconnectTime(context) > 1000) {
                        // if battery was not disconnected for the last 1s, it's a new charge cycle
                        BatteryUtils.resetBatteryStats(context);
                    }

                    AppPrefs.setConnectTime(context, now);
                    notifyChargeStage(context, R.raw.charging);

                    AppPrefs.setChargerConnected(context, true);
                    // Requests the app's exit on the coming unplug while the auto-exit box is on.
                    AppPrefs.setExitPending(context, AppPrefs.isAutoExitApp(context));
                    // Sets bits 2 and 1, arming the temperature and full-charge alerts for this
                    // charge.
                    AppPrefs.setStateFlags(context, (AppPrefs.getStateFlags(context) | 2) | 1);
                    context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
                    ContextCompat.startForegroundService(context, new Intent(context, BatteryStateService.class));
                    // These are the same ids that checkThresholds cancels for the level (4) and
                    // temperature (2) alerts.
                    MyNotificationManager.cancelNotification(context, 4);
                    MyNotificationManager.cancelNotification(context, 2);

                    // Reads the snapshot as it stood before the FORCE_UPDATE just sent is handled,
                    // because that broadcast is delivered after this onReceive returns. A battery
                    // at 100 opens nothing.
                    if (batteryInfo.level != 100) {
                        // ASK_2_RUN opens the prompt only when asking is enabled. AUTO_RUN and
                        // MAX_AUTO_RUN open the main screen with MAX_OPTIMAL false or true. Any
                        // other mode opens nothing, and no mode opens a screen while the app is in
                        // the foreground.
                        if (AppPrefs.getRunMode(context).equals("ASK_2_RUN")) {
                            if (AppPrefs.isAskEnabled(context) && !AppPrefs.isAppForeground(context)) {
                                // Posted with a 50 ms delay on the application handler, so the
                                // activity starts after this broadcast has finished.
                                BaseApplication.getInstance().getHandler().postDelayed(() -> openFloatActivity(context), 50);
                            }
                        } else if (AppPrefs.getRunMode(context).equals("AUTO_RUN")) {
                            if (!AppPrefs.isAppForeground(context)) {
                                BaseApplication.getInstance().getHandler().postDelayed(() -> openMainAutoRun(context), 50);
                            }
                        } else if (AppPrefs.getRunMode(context).equals("MAX_AUTO_RUN")) {
                            if (!AppPrefs.isAppForeground(context)) {
                                BaseApplication.getInstance().getHandler().postDelayed(() -> openMainMaxAutoRun(context), 50);
                            }
                        }
                    }

                    return;
                case Intent.ACTION_POWER_DISCONNECTED:
                    now = System.currentTimeMillis();
                    // Always passes: both reads are the one IS_CHARGER_CONNECTED preference, so
                    // the first two terms cover every case.
                    if (!AppPrefs.getBoolean(context, "IS_CHARGER_CONNECTED") || AppPrefs.isChargerConnected(context) || now - AppPrefs.getDisconnectTime(context) >= 5000) {
                        // Stats are saved only if the charger stayed connected more than 1000 ms,
                        // auto-record is on and the app is in the background. The save runs on a
                        // new thread, off the thread that runs onReceive.
                        if (now - AppPrefs.getConnectTime(context) > 1000
                                && AppPrefs.isAutoRecordEnabled(context)
                                && !AppPrefs.isAppForeground(context)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    BatteryUtils.saveChargeStats(context);
                                }
                            }).start();
                        }

                        // The next connect reads this time to decide whether a new charge cycle
                        // starts.
                        AppPrefs.setDisconnectTime(context, now);
                        notifyChargeStage(context, R.raw.charging);

                        AppPrefs.setChargerConnected(context, false);
                        if (AppPrefs.isAutoRestoreWhenUnplug(context)) {
                            BatteryUtils.restoreTurnedOff(context);
                        }
                        // Sets bits 2 and 4, arming the temperature and low-level alerts for the
                        // discharge.
                        AppPrefs.setStateFlags(context, (AppPrefs.getStateFlags(context) | 2) | 4);
                        // -1 clears the stored remaining time now that charging has stopped.
                        AppPrefs.setRemainingMinutes(context, -1);
                        // Removes notification 1, the id passed to showChargeAlert for the
                        // full-charge alert in updateBatteryInfo.
                        MyNotificationManager.cancelNotification(context, 1);
                        context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));

                        // The pending flag, set on connect from the auto-exit option, is cleared
                        // before EXIT_APP is broadcast, so each plug cycle causes at most one
                        // exit. Any open AdActivity is finished as well.
                        BaseApplication.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override

                            public void run() {
                                if (AppPrefs.isExitPending(context)) {
                                    AppPrefs.setExitPending(context, false);
                                    context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_EXIT_APP"));
                                    ActivityUtils.finishActivity(AdActivity.class);
                                }
                            }
                        }, 50);

                        // Opens the exit prompt under the same ask setting and background
                        // condition that the connect prompt uses.
                        if (AppPrefs.isAskEnabled(context) && !AppPrefs.isAppForeground(context)) {
                            BaseApplication.getInstance().getHandler().postDelayed(() -> openExitActivity(context), 50);
                        }

                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP with SINGLE_TOP
     * reuses an instance already at the top of the task rather than stacking another.
     */
    private static void openFloatActivity(Context context) {
        context.startActivity(new Intent(context, FloatActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }


    /**
     * Uses the same flags as openFloatActivity. MAX_OPTIMAL false separates this start from
     * openMainMaxAutoRun, and the action is set to POWER_CONNECTED.
     */
    private static void openMainAutoRun(Context context) {
        context.startActivity(new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("MAX_OPTIMAL", false)
                .setAction(Intent.ACTION_POWER_CONNECTED));
    }

    private static void openMainMaxAutoRun(Context context) {
        context.startActivity(new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("MAX_OPTIMAL", true)
                .setAction(Intent.ACTION_POWER_CONNECTED));
    }

    private static void openExitActivity(Context context) {
        context.startActivity(new Intent(context, ExitActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * A null intent leaves the snapshot unchanged and sends nothing.
     */
    private void updateBatteryInfo(Context context, Intent intent) {
        if (intent != null) {
            int maxHoursLeft = 12;

            double batteryVoltage = BatteryUtils.getBatteryVoltage(context);

            // Caps the hours shown, with voltage in the units BatteryUtils returns: above 3500
            // allows 25 h, above 3000 allows 20 h, above 2500 allows 15 h, and otherwise 12 h.
            if (batteryVoltage > 3500) {
                maxHoursLeft = 25;
            } else if (batteryVoltage > 3000) {
                maxHoursLeft = 20;
            } else if (batteryVoltage > 2500) {
                maxHoursLeft = 15;
            }

            batteryInfo.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Converts to a percentage of scale; for example, level 45 with scale 50 gives 90, and
            // integer division rounds down.
            batteryInfo.level = (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100) / batteryInfo.scale;
            batteryInfo.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            batteryInfo.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            batteryInfo.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
            batteryInfo.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Stored as the raw value in tenths of a degree, as the battery intent reports it.
            batteryInfo.setTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));

            // Bit 1 is re-armed whenever the battery is not both full and charging, the charger
            // flag is off, or the alert is disabled. Once all conditions hold and bit 1 is set,
            // the alert shows and the bit is cleared, so it fires once per full charge.
            if (batteryInfo.status != BatteryManager.BATTERY_STATUS_CHARGING && batteryInfo.status != BatteryManager.BATTERY_STATUS_FULL
                    || batteryInfo.level != 100
                    || !AppPrefs.isChargerConnected(context)
                    || !AppPrefs.isFullChargeAlertOn(context)) {
                AppPrefs.setStateFlags(context, AppPrefs.getStateFlags(context) | 1);
            } else if ((AppPrefs.getStateFlags(context) & 1) != 0) {
                AppPrefs.setStateFlags(context, AppPrefs.getStateFlags(context) & ~1);
                MyNotificationManager.getInstance(context).showChargeAlert(1);
            }

            if (batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING || batteryInfo.status == BatteryManager.BATTERY_STATUS_FULL) {
                int chargeMinutes;
                // plugged is refreshed only while charging; on battery it keeps its last value.
                batteryInfo.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                if (batteryInfo.plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                    // For example, 135 minutes gives 2 h 15 min.
                    chargeMinutes = AppPrefs.getUsbChargeMinutes(context, batteryInfo.level);
                } else {
                    // AC, wireless, unknown and any other source use the AC estimate.
                    chargeMinutes = AppPrefs.getAcChargeMinutes(context, batteryInfo.level);
                }
                batteryInfo.hourleft = chargeMinutes / 60;
                // Only the hours are capped: 1600 minutes gives 26 h 40 min, shown as 25 h 40 min
                // when the cap is 25.
                if (batteryInfo.hourleft > maxHoursLeft) {
                    batteryInfo.hourleft = maxHoursLeft;
                }
                batteryInfo.minleft = chargeMinutes % 60;
                // Below 100% a zero estimate becomes 1 minute, so the display never reads 0 h 0
                // min before the battery is full.
                if (batteryInfo.minleft == 0 && batteryInfo.hourleft == 0 && batteryInfo.level != 100) {
                    batteryInfo.minleft = 1;
                }
            } else {
                // No hour cap applies to the discharge estimate.
                int mins = AppPrefs.getDischargeMinutes(context, batteryInfo.level);
                batteryInfo.hourleft = mins / 60;
                batteryInfo.minleft = mins % 60;
            }
            // This broadcast is delivered back to this receiver after onReceive returns, and the
            // NEED_UPDATE branch then acts on the new snapshot.
            context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_NEED_UPDATE"));
        }
    }

    /**
     * Works only on the snapshot and the state flags. Each alert shows once per armed bit;
     * otherwise its notification is cancelled.
     */
    private void checkThresholds(Context context) {
        // The low-level check runs only on battery with bit 4 armed, and a threshold of 0 or less
        // disables it. Example: threshold 20 with level 15 shows alert 4 and clears the bit, while
        // level 25 cancels notification 4.
        if (batteryInfo.status != BatteryManager.BATTERY_STATUS_CHARGING && batteryInfo.status != BatteryManager.BATTERY_STATUS_FULL && (AppPrefs.getStateFlags(context) & 4) != 0) {
            if (AppPrefs.getLevelThreshold(context) <= 0 || batteryInfo.level >= AppPrefs.getLevelThreshold(context)) {
                MyNotificationManager.cancelNotification(context, 4);
            } else {
                AppPrefs.setStateFlags(context, AppPrefs.getStateFlags(context) & ~4);
                MyNotificationManager.getInstance(context).showChargeAlert(4);
            }
        }
        if ((AppPrefs.getStateFlags(context) & 2) != 0) {
            // The threshold is in degrees and the snapshot in tenths, so the threshold is scaled
            // by 10. A 40.0 threshold becomes 400, and a reading of 415 shows alert 2.
            if (AppPrefs.getTempThreshold(context) <= 0.0f || batteryInfo.temperature <= AppPrefs.getTempThreshold(context) * 10.0f) {
                MyNotificationManager.cancelNotification(context, 2);
            } else {
                AppPrefs.setStateFlags(context, AppPrefs.getStateFlags(context) & ~2);
                MyNotificationManager.getInstance(context).showChargeAlert(2);
            }
        }
    }

    public static void notifyChargeStage(Context context, int soundId) {
    }
}
