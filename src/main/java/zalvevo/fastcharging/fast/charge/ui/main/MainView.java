/*
 * View contract MainActivity implements: confirmExit plus the MvpView calls and both banner
 * listener callbacks it overrides.
 */
package zalvevo.fastcharging.fast.charge.ui.main;

import zalvevo.fastcharging.fast.charge.ui.base.MvpView;
import zalvevo.fastcharging.fast.charge.utils.ads.BatteryScanner;
import zalvevo.fastcharging.fast.charge.utils.ads.facebook.FacebookBannerAd;

public interface MainView extends MvpView, FacebookBannerAd.FacebookBannerListener, BatteryScanner.GoogleBannerListener {

    void confirmExit();

}
