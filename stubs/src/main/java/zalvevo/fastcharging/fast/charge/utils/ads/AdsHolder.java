// Stand-in for the app's holder of Google splash ads, built on Google Mobile Ads, which is not rebuilt
// here: the ad objects shared across launches.
package zalvevo.fastcharging.fast.charge.utils.ads;

public class AdsHolder {
    public static FullscreenAd fullscreenAd;
    public static AdPreloader adPreloader;
}
