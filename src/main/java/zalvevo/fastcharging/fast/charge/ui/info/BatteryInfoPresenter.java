/*
 * Marks the contract for the battery info screen's presenter.
 */
package zalvevo.fastcharging.fast.charge.ui.info;

import zalvevo.fastcharging.fast.charge.ui.base.MvpPresenter;

public interface BatteryInfoPresenter extends MvpPresenter {
}
