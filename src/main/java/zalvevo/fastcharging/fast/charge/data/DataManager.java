/*
 * Lazily creates one shared holder for the app's preferences and the more-apps repository. Both
 * getters return null until init has run on the instance.
 */
package zalvevo.fastcharging.fast.charge.data;

import android.content.Context;

import zalvevo.fastcharging.fast.charge.data.remote.MoreAppsApi;
import zalvevo.fastcharging.fast.charge.data.remote.MoreAppsRepository;
import zalvevo.fastcharging.fast.charge.data.storage.preferences.AppPreferences;

public class DataManager {
    private static DataManager instance;
    private Context context;
    private AppPreferences preferences;
    private MoreAppsRepository repository;

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public AppPreferences getPreferences() {
        return preferences;
    }

    public MoreAppsRepository getRepository() {
        return repository;
    }

    public void init(Context context) {
        this.context = context;
        preferences = new AppPreferences(context);
        // The preferences are built first because the repository is given them, together with a
        // Retrofit client that is made fresh on each init.
        repository = new MoreAppsRepository(MoreAppsApi.RetrofitFactory.createClient().create(MoreAppsApi.class), preferences);
    }

    /**
     * Drops only the static reference, so the next getInstance call yields a new holder that needs
     * init again.
     */
    public void reset() {
        instance = null;
    }
}
