// Stand-in for the app's holder of Facebook splash ads, built on Facebook Audience Network, which is
// not rebuilt here: the ad objects shared across launches.
package zalvevo.fastcharging.fast.charge.utils.ads.fan;

public class FanAdsHolder {
    public static FanFullscreenAd fullscreenAd;
    public static FanAdPreloader adPreloader;
}
