// Stand-in for the app's Facebook fullscreen (open-app) ad, built on Facebook Audience Network, which
// is not rebuilt here: like the Google stand-in it extends, a load ends at once without an ad and
// tells the callback so.
package zalvevo.fastcharging.fast.charge.utils.ads.fan;

import android.content.Context;
import android.view.View;

import zalvevo.fastcharging.fast.charge.ui.main.AdCallback;
import zalvevo.fastcharging.fast.charge.utils.ads.FullscreenAd;

public class FanFullscreenAd extends FullscreenAd {

    public FanFullscreenAd(Context context, View container, AdCallback callback) {
        super(context, container, callback);
    }
}
