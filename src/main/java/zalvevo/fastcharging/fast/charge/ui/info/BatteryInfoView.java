/*
 * The one update the presenter can push into the battery info screen.
 */
package zalvevo.fastcharging.fast.charge.ui.info;

import zalvevo.fastcharging.fast.charge.data.models.BatteryInfo;
import zalvevo.fastcharging.fast.charge.ui.base.MvpView;

public interface BatteryInfoView extends MvpView {
    void updateBatteryInfo(BatteryInfo batteryInfo);
}
