/*
 * Callbacks the optimize fragment implements: battery time estimates, numbered optimization steps,
 * status text, and notice that the scan has stopped.
 */
package zalvevo.fastcharging.fast.charge.ui.optimize;

import zalvevo.fastcharging.fast.charge.data.models.BatteryInfo;
import zalvevo.fastcharging.fast.charge.ui.base.MvpView;

public interface OptimizeView extends MvpView {
    void showBatteryInfo(BatteryInfo batteryInfo);
    void onOptimizeStep(int step);
    void showScanStatus(String status);
    void onScanStopped();
}
