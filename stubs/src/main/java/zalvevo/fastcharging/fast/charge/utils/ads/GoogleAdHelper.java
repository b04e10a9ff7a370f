// Stand-in for the app's Google ad helper, built on Google Mobile Ads, which is not rebuilt here:
// puts an ad view into a container; with no ad (null) the container stays empty.
package zalvevo.fastcharging.fast.charge.utils.ads;

import android.view.View;
import android.view.ViewGroup;

public class GoogleAdHelper {

    public static void addAdView(ViewGroup container, View adView) {
        if (adView != null) {
            container.addView(adView);
        }
    }
}
