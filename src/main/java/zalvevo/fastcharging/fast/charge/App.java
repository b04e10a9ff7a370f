package zalvevo.fastcharging.fast.charge;

import android.content.pm.ApplicationInfo;

import zalvevo.fastcharging.fast.charge.data.DataManager;

import com.network.NetworkUtils;

/**
 * The application named in the manifest. The network state is read once at start, so isNetworkOn
 * does not follow later changes.
 */
public class App extends BaseApplication {
    public static boolean isDebug;
    public static boolean isNetworkOn;
    public static boolean adsEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        isNetworkOn = NetworkUtils.isNetworkAvailable(this);
        DataManager.getInstance().init(this);
    }
}
