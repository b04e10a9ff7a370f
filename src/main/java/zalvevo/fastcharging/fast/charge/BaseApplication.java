package zalvevo.fastcharging.fast.charge;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the running application and a main-thread Handler for code that has no context of its own.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private Handler handler;

    public static BaseApplication getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
    }
}
