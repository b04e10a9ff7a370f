// Stand-in for the app's Google ad preloader, built on Google Mobile Ads, which is not rebuilt here:
// preloads nothing.
package zalvevo.fastcharging.fast.charge.utils.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class AdPreloader {

    public void preload(Context context, AdListener listener) {
    }
}
