package zalvevo.fastcharging.fast.charge.ui.settings;

import zalvevo.fastcharging.fast.charge.ui.base.MvpView;

/**
 * Implemented by SettingsFragment; the settings screen writes its preferences itself.
 */
public interface SettingsView extends MvpView {
}
