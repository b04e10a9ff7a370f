/*
 * Shows the splash screen, starts loading a fullscreen ad and a preloader on whichever ad network
 * the remote config selects, and runs one countdown before moving on. The countdown ticks every
 * 100 ms and can end early. When it ends it opens the main screen if the welcome flag is already
 * stored, otherwise the welcome screen. The ad objects live in static holders shared with the rest
 * of the app, so the timer only polls them and never waits on a callback.
 */
package zalvevo.fastcharging.fast.charge.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.RelativeLayout;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.remoteconfig.RemoteConfigManager;
import zalvevo.fastcharging.fast.charge.data.storage.preferences.AppPreferences;
import zalvevo.fastcharging.fast.charge.ui.base.BaseActivity;
import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;
import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;
import zalvevo.fastcharging.fast.charge.ui.main.AdCallback;
import zalvevo.fastcharging.fast.charge.ui.welcome.WelcomeActivity;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;
import zalvevo.fastcharging.fast.charge.utils.ads.AdPreloader;
import zalvevo.fastcharging.fast.charge.utils.ads.AdsHolder;
import zalvevo.fastcharging.fast.charge.utils.ads.FullscreenAd;
import zalvevo.fastcharging.fast.charge.utils.ads.fan.FanAdPreloader;
import zalvevo.fastcharging.fast.charge.utils.ads.fan.FanAdsHolder;
import zalvevo.fastcharging.fast.charge.utils.ads.fan.FanFullscreenAd;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.network.NetworkUtils;

public class SplashActivity extends BaseActivity implements AdCallback {

    /**
     * Both durations are copied from the remote config statics once, when this class is
     * initialized, so later changes to those statics do not reach this screen.
     */
    private static long splashDuration = RemoteConfigManager.splashDuration;
    private static long adWaitDuration = RemoteConfigManager.adWaitDuration;
    private AppPreferences preferences;
    /**
     * Kept so onDestroy can cancel the countdown; it is assigned in startSplashTimer, which
     * onCreate calls.
     */
    private CountDownTimer splashTimer;

    @BindView(R.id.rll_splash)
    RelativeLayout mRllSplash;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baz_activity_splash);
        ButterKnife.bind(this);
        // A returning user, who has already passed the welcome screen, gets a different splash
        // background.
        if (AppPrefs.isWelcomeShown(context)) {
            mRllSplash.setBackgroundResource(R.drawable.baz_welcome_loaded);
        }
        // Ad loading starts before the timer so the first ticks can already find a loaded ad.
        loadAds();

        startSplashTimer();
    }

    private void startSplashTimer() {
        // Created before the timer starts because onTick reads the open-app-ad cooldown from it on
        // every tick.
        preferences = new AppPreferences(getContext());
        // With, for example, a splashDuration of 3000 ms and an adWaitDuration of 2000 ms, the
        // timer runs up to 5000 ms, about 50 ticks, unless a tick ends it early.
        long totalTime = splashDuration + adWaitDuration;
        splashTimer = new CountDownTimer(totalTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Leave early once the ad is ready or no ad has to be shown
                if (RemoteConfigManager.getInstance().isFanAdsNetwork()) {
                    // The early exit needs network and an existing ad object. Without network the
                    // splash always runs the full time. While the open-app-ad cooldown runs, it
                    // leaves without waiting for the load.
                    if (NetworkUtils.isNetworkAvailable(getContext()) && FanAdsHolder.fullscreenAd != null && (FanAdsHolder.fullscreenAd.isLoaded() || !preferences.isOpaCooldownOver())) {
                        // onFinish is called by hand to route at once, and cancel then stops
                        // further ticks so the routing does not run a second time.
                        onFinish();
                        cancel();
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable(getContext()) && AdsHolder.fullscreenAd != null && (AdsHolder.fullscreenAd.isLoaded() || !preferences.isOpaCooldownOver())) {
                        onFinish();
                        cancel();
                    }
                }
            }

            @Override
            public void onFinish() {
                // The same welcome flag that WelcomeActivity stores when its button is tapped
                // picks the next screen.
                if (AppPrefs.isWelcomeShown(context)) openMain();
                else openWelcome();
            }
        }.start();
    }

    private void openWelcome() {
        launchActivity(WelcomeActivity.class);
    }

    private void openMain() {
        launchActivity(MainActivity.class);
    }

    /**
     * Finishing the splash removes it from the back stack, so Back on the next screen does not
     * return here.
     */
    private void launchActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
        finish();
    }

    /**
     * Does nothing without network, and then no ad object is created and the timer's early exit
     * cannot fire. A holder's object is created only while it is null, so an ad left from an
     * earlier launch is reused, but load and preload run again on every call.
     */
    public void loadAds() {
        if (RemoteConfigManager.getInstance().isFanAdsNetwork()) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                if (FanAdsHolder.fullscreenAd == null) {
                    FanAdsHolder.fullscreenAd = new FanFullscreenAd(getContext(), null, this);
                }
                FanAdsHolder.fullscreenAd.load();
                if (FanAdsHolder.adPreloader == null) {
                    FanAdsHolder.adPreloader = new FanAdPreloader();
                }
                FanAdsHolder.adPreloader.preload(getContext(), null);
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                if (AdsHolder.fullscreenAd == null) {
                    AdsHolder.fullscreenAd = new FullscreenAd(getContext(), null, this);
                }
                AdsHolder.fullscreenAd.load();
                if (AdsHolder.adPreloader == null) {
                    AdsHolder.adPreloader = new AdPreloader();
                }
                AdsHolder.adPreloader.preload(context, null);
            }
        }
    }

    /**
     * All ad callbacks are left empty because the splash timer polls the ad's loaded state
     * instead.
     */
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    protected void onDestroy() {
        // A destroyed splash, for example one recreated on rotation, opens no screen.
        splashTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored so the splash cannot be left before the timer routes the user.
        return;
    }
}
