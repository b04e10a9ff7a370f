/*
 * Lazily creates one wrapper around FirebaseRemoteConfig, seeded with defaults from an XML
 * resource, so getters return those defaults until a fetch succeeds. fetchConfig starts an
 * asynchronous fetch and activates the result only on success. The fetching flag drops calls made
 * while a fetch is in flight and is cleared on completion either way, so a failed fetch can be
 * retried.
 */
package zalvevo.fastcharging.fast.charge.remoteconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalvevo.fastcharging.fast.charge.App;
import zalvevo.fastcharging.fast.charge.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.logging.Logger;

/**
 * Holds the remote config instance, two ad tuning values (a 7000 ms timeout and a retry limit of
 * 10) and the splash timings SplashActivity reads (splashDuration 3000 ms, adWaitDuration 2000 ms).
 */
public class RemoteConfigManager {
    public static long adTimeoutMillis = 7000;
    public static long adRetryLimit = 10;
    public static long splashDuration = 3000;
    public static long adWaitDuration = 2000;
    @Nullable
    private static RemoteConfigManager instance;
    private FirebaseRemoteConfig remoteConfig;
    private boolean fetching = false;

    private RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());
        remoteConfig.setDefaults(R.xml.firebase_config);
    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void fetchConfig() {
        if (fetching) {
            return;
        }
        fetching = true;

        // Defaults to one hour; this drops to 0 in developer mode or debug builds.
        long cacheExpiration = 3600; // 1 hour in seconds

        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() || App.isDebug) {
            cacheExpiration = 0;
        }

        // isFanAdsNetwork always returns false, so both log lines print false.
        Logger.info("Before fetch - useFanAdsNetwork: " + isFanAdsNetwork());
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                fetching = false;
                if (task.isSuccessful()) {
                    // Activation makes the fetched values visible to later getBoolean and getLong
                    // reads; without it, reads keep the previous values.
                    remoteConfig.activateFetched();
                    Logger.info("Fetch Success - useFanAdsNetwork: " + isFanAdsNetwork());
                }
            }
        });
    }

    /**
     * Reads enable_never_ask_again from the active values, or the XML default before any
     * activation.
     */
    public boolean isNeverAskAgain() {
        return remoteConfig.getBoolean("enable_never_ask_again");
    }

    public long getFreqCapMillis() {
        long freqCapMillis = 0;
        if (remoteConfig != null) {
            long freqCapInMinute = remoteConfig.getLong("freq_cap_inter_opa_in_minute");
            freqCapMillis = freqCapInMinute * 60 * 1000;
        }

        // Minutes become milliseconds; for example, 5 gives 300,000. Zero, a negative value or a
        // debug build yields 0, which makes isOpaCooldownOver return true.
        return freqCapMillis <= 0 ? 0 : App.isDebug ? 0 : freqCapMillis;
    }

    public boolean isFanAdsNetwork() {
        return false;
    }
}
