package zalvevo.fastcharging.fast.charge.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import zalvevo.fastcharging.fast.charge.services.helper.ServiceHelper;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;
import zalvevo.fastcharging.fast.charge.utils.BatteryUtils;
import zalvevo.fastcharging.fast.charge.utils.MyNotificationManager;

/**
 * Keeps the battery receiver registered and, while the status-bar setting is on, runs in the
 * foreground with the status notification (id 5), which the receiver refreshes on each update.
 */
public class BatteryStateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceHelper.init();
        if (intent != null && "zalvevo.fastcharging.fast.charge.ACTION_STOP_FOREGROUND_NOTIFICATION".equals(intent.getAction())) {
            stopForeground(true);
            MyNotificationManager.cancelDefaultNotification(this);
        } else if (AppPrefs.isNotificationShown(this)) {
            MyNotificationManager manager = MyNotificationManager.getInstance(this);
            // Before the receiver's first update there is no notification yet, so one is built from
            // the current level; the force update below fills in the rest.
            if (manager.notification == null) {
                manager.showNotification(BatteryUtils.getLevel(this), "", 0, 0, BatteryUtils.isCharging(this));
            }
            startForeground(5, manager.notification);
            sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
