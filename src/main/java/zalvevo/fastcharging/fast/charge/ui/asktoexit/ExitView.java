/*
 * Callbacks the exit presenter uses: a new battery reading and a periodic refresh.
 */
package zalvevo.fastcharging.fast.charge.ui.asktoexit;

import zalvevo.fastcharging.fast.charge.data.models.BatteryInfo;
import zalvevo.fastcharging.fast.charge.ui.base.MvpView;

public interface ExitView extends MvpView {
  void updateBatteryInfo(BatteryInfo batteryInfo);
  void refresh();
}
