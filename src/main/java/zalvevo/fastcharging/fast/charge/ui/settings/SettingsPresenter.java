package zalvevo.fastcharging.fast.charge.ui.settings;

import zalvevo.fastcharging.fast.charge.ui.base.MvpPresenter;

/**
 * Adds nothing to MvpPresenter. SettingsFragment creates a SettingsPresenterImpl for this type.
 */
public interface SettingsPresenter extends MvpPresenter {
}
