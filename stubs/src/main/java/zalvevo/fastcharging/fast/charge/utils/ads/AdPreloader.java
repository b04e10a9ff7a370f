// Stand-in for the app's Google ad preloader, built on Google Mobile Ads, which is not rebuilt here:
// preloads nothing.
package zalvevo.fastcharging.fast.charge.utils.ads;

import android.content.Context;

import com.google.android.gms.ads.a_2;

public class AdPreloader {

    public void preload(Context context, a_2 listener) {
    }
}
