// Stand-in for the app's Facebook banner ad, built on Facebook Audience Network, which is not rebuilt
// here: never serves an ad; a load ends at once by calling the listener so the host screen goes on.
package zalvevo.fastcharging.fast.charge.utils.ads.facebook;

import android.content.Context;
import android.view.View;

import zalvevo.fastcharging.fast.charge.utils.ads.BatteryScanner;

public class FacebookBannerAd {

    /**
     * Takes its callbacks from the Google listener, so a class implementing both inherits each
     * default method once.
     */
    public interface FacebookBannerListener extends BatteryScanner.GoogleBannerListener {
    }

    private FacebookBannerListener listener;

    public FacebookBannerAd(Context context, View loadingView, FacebookBannerListener listener) {
        this.listener = listener;
    }

    public void setListener(FacebookBannerListener listener) {
        this.listener = listener;
    }

    /**
     * No ad comes, so the load ends at once: onStartHome when check is true, else onResumeHome.
     */
    public void load(boolean check) {
        if (listener == null) {
            return;
        }
        if (check) {
            listener.onStartHome();
        } else {
            listener.onResumeHome();
        }
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * There is no ad view, so hiding and showing change nothing. The loading view given to the
     * constructor is left alone: no load is ever pending.
     */
    public void hide() {
    }

    public void show() {
    }
}
