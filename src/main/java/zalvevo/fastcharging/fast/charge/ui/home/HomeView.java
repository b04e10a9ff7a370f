/*
 * Calls that HomeFragment implements to show battery readings and open the optimize screen.
 */
package zalvevo.fastcharging.fast.charge.ui.home;

import zalvevo.fastcharging.fast.charge.data.models.BatteryInfo;
import zalvevo.fastcharging.fast.charge.ui.base.MvpView;

public interface HomeView extends MvpView {
    void openOptimize(boolean isMaxOptimal);

    void showBatteryInfo(BatteryInfo batteryInfo);
}
