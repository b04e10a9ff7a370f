/*
 * Wraps the API call with the fixed app_id this app sends, and exposes boolean preference flags
 * through AppPreferences.
 */
package zalvevo.fastcharging.fast.charge.data.remote;

import io.reactivex.Observable;

import zalvevo.fastcharging.fast.charge.data.models.MoreApps;
import zalvevo.fastcharging.fast.charge.data.storage.preferences.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class MoreAppsRepository {
    private MoreAppsApi api;
    private AppPreferences preferences;

    public MoreAppsRepository(MoreAppsApi api, AppPreferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    public Observable<MoreApps> fetchMoreApps() {
        // A new map is built per call. The returned Observable is cold, so the caller chooses
        // threads and triggers the request by subscribing.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", "zalvevo.fastcharging.fast.charge");
        return api.fetchMoreApps(params);
    }

    public boolean isFlagEnabled(String key) {
        return this.preferences.getBooleanFlag(key);
    }
}
