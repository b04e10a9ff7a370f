/*
 * Callbacks the battery presenter calls on its view for level, charging and broadcast changes.
 */
package zalvevo.fastcharging.fast.charge.ui.custom;

import zalvevo.fastcharging.fast.charge.ui.base.MvpView;

public interface BatteryView
    extends MvpView {

  void onBatteryLevelChanged();

  void onChargingChanged();

  void onActionReceived(String action);
}
