// Stand-in for the app's Google fullscreen (open-app) ad, built on Google Mobile Ads, which is not
// rebuilt here: a load ends at once without an ad and tells the callback so.
package zalvevo.fastcharging.fast.charge.utils.ads;

import android.content.Context;
import android.view.View;

import zalvevo.fastcharging.fast.charge.ui.main.AdCallback;

public class FullscreenAd {

    private final AdCallback callback;

    public FullscreenAd(Context context, View container, AdCallback callback) {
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
