// Stand-in for the app's Google interstitial ads, built on Google Mobile Ads, which is not rebuilt
// here: loads end without an ad, so there is never an exit ad to show.
package zalvevo.fastcharging.fast.charge.utils.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;

public class GoogleInterstitialAd {

    public void loadExitAd(Context context, AdListener listener) {
    }

    public void loadPrimary(Context context, AdListener listener) {
    }

    public void loadSecondary(Context context, AdListener listener) {
    }

    /**
     * Always null: no ad was loaded.
     */
    public View getExitAd() {
        return null;
    }
}
