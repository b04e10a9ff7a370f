package zalvevo.fastcharging.fast.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import zalvevo.fastcharging.fast.charge.data.models.BatteryInfo;
import zalvevo.fastcharging.fast.charge.receivers.BatteryChargeStateReceiver;
import zalvevo.fastcharging.fast.charge.remoteconfig.RemoteConfigManager;
import zalvevo.fastcharging.fast.charge.services.helper.ServiceHelper;
import zalvevo.fastcharging.fast.charge.utils.MyNotificationManager;
import zalvevo.fastcharging.fast.charge.utils.ads.AdsHolder;
import zalvevo.fastcharging.fast.charge.utils.ads.GoogleAdHolder;
import zalvevo.tool.ratelib.RateLib;

/**
 * Robolectric gives each test a new Application but keeps the app's static singletons: this puts
 * them back to a fresh process's state, and gives the battery that the system would.
 */
public final class TestSupport {

    public static void freshProcess() {
        try {
            set(ServiceHelper.class, "initialized", false);
            set(BatteryChargeStateReceiver.class, "instance", null);
            set(BatteryChargeStateReceiver.class, "batteryInfo", new BatteryInfo());
            set(MyNotificationManager.class, "instance", null);
            set(RemoteConfigManager.class, "instance", null);
            set(EventBus.class, "defaultInstance", null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        GoogleAdHolder.bannerAd = null;
        AdsHolder.fullscreenAd = null;
        RateLib.setFinished(false);
        RateLib.setExitRequested(false);
        // utilcode keeps the first test's Application (its toasts and startActivity go there).
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The sticky battery intent: level of a scale of 50, 31.2 °C, 4.1 V, good health, on AC. */
    public static void giveBattery(int level, int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 50).putExtra("status", status)
                .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD).putExtra("voltage", 4100)
                .putExtra("temperature", 312).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra("technology", "Li-ion"));
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
