// Stand-in for the app's holder of Google ads, built on Google Mobile Ads, which is not rebuilt here:
// the ad objects shared across activity instances.
package zalvevo.fastcharging.fast.charge.utils.ads;

public class GoogleAdHolder {
    public static BatteryScanner bannerAd;
    public static GoogleInterstitialAd primaryAd;
    public static GoogleInterstitialAd secondaryAd;
}
