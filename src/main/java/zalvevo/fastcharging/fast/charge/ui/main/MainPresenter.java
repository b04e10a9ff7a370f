/*
 * Presenter contract MainActivity uses for interstitial checks and back presses at the root.
 */
package zalvevo.fastcharging.fast.charge.ui.main;

import zalvevo.fastcharging.fast.charge.ui.base.MvpPresenter;

public interface MainPresenter<V extends MainView> extends MvpPresenter<V> {

    void onInterstitialRequested();
    void onBackPressed();
}
