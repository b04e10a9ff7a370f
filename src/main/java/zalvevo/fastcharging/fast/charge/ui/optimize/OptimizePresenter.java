/*
 * Presenter contract; the optimize fragment calls startScanning to begin each scan.
 */
package zalvevo.fastcharging.fast.charge.ui.optimize;

import zalvevo.fastcharging.fast.charge.ui.base.MvpPresenter;

public interface OptimizePresenter<V extends OptimizeView> extends MvpPresenter<V> {
    void startScanning();

}
