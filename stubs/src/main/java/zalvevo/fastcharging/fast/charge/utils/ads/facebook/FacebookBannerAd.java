// Stand-in for the app's Facebook banner ad, built on Facebook Audience Network, which is not rebuilt
// here: never serves an ad, like the Google banner stand-in it extends; a load ends at once by
// calling the listener so the host screen goes on.
package zalvevo.fastcharging.fast.charge.utils.ads.facebook;

import android.content.Context;
import android.view.View;

import zalvevo.fastcharging.fast.charge.utils.ads.BatteryScanner;

public class FacebookBannerAd extends BatteryScanner {

    /**
     * Takes its callbacks from the Google listener, so a class implementing both inherits each
     * default method once.
     */
    public interface FacebookBannerListener extends BatteryScanner.GoogleBannerListener {
    }

    public FacebookBannerAd(Context context, View loadingView, FacebookBannerListener listener) {
        super(context, loadingView, listener);
    }
}
