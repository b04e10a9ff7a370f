package zalvevo.fastcharging.fast.charge.services.helper;

import zalvevo.fastcharging.fast.charge.BaseApplication;
import zalvevo.fastcharging.fast.charge.receivers.BatteryChargeStateReceiver;

/**
 * Registers the battery receiver on the application context once per process, however many times
 * it is called.
 */
public class ServiceHelper {
    private static boolean initialized = false;

    public static void init() {
        if (!initialized) {
            initialized = true;
            BatteryChargeStateReceiver.register(BaseApplication.getInstance());
        }
    }
}
