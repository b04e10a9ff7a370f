// Stand-in for the app's Facebook ad helper, built on Facebook Audience Network, which is not rebuilt
// here: puts an ad view into a container; with no ad (null) the container stays empty.
package zalvevo.fastcharging.fast.charge.utils.ads.facebook;

import android.view.View;
import android.view.ViewGroup;

public class FacebookAdHelper {

    public static void addAdView(ViewGroup container, View adView) {
        if (adView != null) {
            container.addView(adView);
        }
    }
}
