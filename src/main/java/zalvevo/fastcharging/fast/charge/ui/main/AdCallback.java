package zalvevo.fastcharging.fast.charge.ui.main;

/**
 * Events of a fullscreen ad, given to the ad when it is created.
 */
public interface AdCallback {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();

    void onAdImpression();

    void onAdLeftApplication();
}
