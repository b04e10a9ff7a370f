package zalvevo.fastcharging.fast.charge.ui.settings;

import android.content.Context;

import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;

/**
 * Holds no state: every settings control writes AppPrefs directly from SettingsFragment.
 */
public class SettingsPresenterImpl<V extends SettingsView> extends BasePresenter<V> implements SettingsPresenter {

    SettingsPresenterImpl(Context context) {
        super(context);
    }
}
