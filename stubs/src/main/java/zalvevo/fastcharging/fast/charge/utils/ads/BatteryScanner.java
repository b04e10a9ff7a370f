// Stand-in for the app's Google banner ad, built on Google Mobile Ads, which is not rebuilt here:
// never serves an ad; a load ends at once by calling the listener so the host screen goes on.
package zalvevo.fastcharging.fast.charge.utils.ads;

import android.content.Context;
import android.view.View;

public class BatteryScanner {

    /**
     * Every banner callback the app's screens take, as no-ops. FacebookBannerAd's listener extends
     * this one, so a class implementing both gets each method once.
     */
    public interface GoogleBannerListener {
        default void onStartHome() {
        }

        default void onResumeHome() {
        }

        default void onExitRequested() {
        }

        default void showExitDialog() {
        }

        default void onGoogleInterstitialCheck() {
        }

        default void onFacebookInterstitialCheck() {
        }

        default void onSettingsApplied() {
        }

        default void onProcessScanStart() {
        }

        default void onProcessScanEnd() {
        }

        default void onOptimizeReset() {
        }

        default void onCloseRequested() {
        }

        default void onDoneRequested() {
        }
    }

    private GoogleBannerListener listener;

    public BatteryScanner(Context context, View loadingView, GoogleBannerListener listener) {
        this.listener = listener;
    }

    public void setListener(GoogleBannerListener listener) {
        this.listener = listener;
    }

    /**
     * No ad comes, so the load ends at once: onStartHome when check is true, else onResumeHome.
     */
    public void load(boolean check) {
        if (listener == null) {
            return;
        }
        if (check) {
            listener.onStartHome();
        } else {
            listener.onResumeHome();
        }
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * There is no ad view, so hiding and showing change nothing. The loading view given to the
     * constructor is left alone: no load is ever pending.
     */
    public void hide() {
    }

    public void show() {
    }
}
