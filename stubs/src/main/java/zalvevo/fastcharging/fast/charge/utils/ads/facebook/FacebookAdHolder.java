// Stand-in for the app's holder of Facebook ads, built on Facebook Audience Network, which is not
// rebuilt here: the ad objects shared across activity instances.
package zalvevo.fastcharging.fast.charge.utils.ads.facebook;

public class FacebookAdHolder {
    public static FacebookBannerAd bannerAd;
    public static FacebookInterstitialAd primaryAd;
    public static FacebookInterstitialAd secondaryAd;
}
