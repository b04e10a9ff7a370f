// Stand-in for the app's Facebook fullscreen (open-app) ad, built on Facebook Audience Network, which
// is not rebuilt here: a load ends at once without an ad and tells the callback so.
package zalvevo.fastcharging.fast.charge.utils.ads.fan;

import android.content.Context;
import android.view.View;

import zalvevo.fastcharging.fast.charge.ui.main.AdCallback;

public class FanFullscreenAd {

    private final AdCallback callback;

    public FanFullscreenAd(Context context, View container, AdCallback callback) {
        this.callback = callback;
    }

    public void load() {
        if (callback != null) {
            callback.onAdFailedToLoad();
        }
    }

    public boolean isLoaded() {
        return false;
    }
}
