// Stand-in for the app's Facebook ad preloader, built on Facebook Audience Network, which is not
// rebuilt here: preloads nothing.
package zalvevo.fastcharging.fast.charge.utils.ads.fan;

import android.content.Context;

import com.facebook.ads.AdListener;

public class FanAdPreloader {

    public void preload(Context context, AdListener listener) {
    }
}
