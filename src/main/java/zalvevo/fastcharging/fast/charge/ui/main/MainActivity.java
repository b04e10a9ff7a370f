/*
 * Hosts the main screen: starts the battery state service, loads a banner and interstitial ads
 * from the network that remote config selects, and swaps fragments into R.id.container. The
 * banner's load, or loadAds directly when offline, leads to onStartHome, which checks the
 * write-settings grant and adds the home fragment once. A power-connected intent opens the
 * optimize screen, which first sends the user to the system write-settings page when the grant is
 * missing and resumes in onActivityResult. The banner shows only while the back stack is empty.
 * Back at the root goes to the presenter, which may show the exit dialog.
 */
package zalvevo.fastcharging.fast.charge.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import zalvevo.fastcharging.fast.charge.App;
import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.data.DataManager;
import zalvevo.fastcharging.fast.charge.remoteconfig.RemoteConfigManager;
import zalvevo.fastcharging.fast.charge.services.BatteryStateService;
import zalvevo.fastcharging.fast.charge.services.helper.ServiceHelper;
import zalvevo.fastcharging.fast.charge.ui.base.BaseActivity;
import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;
import zalvevo.fastcharging.fast.charge.ui.home.HomeFragment;
import zalvevo.fastcharging.fast.charge.ui.optimize.OptimizeFragment;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;
import zalvevo.fastcharging.fast.charge.utils.ConvertUtils;
import zalvevo.fastcharging.fast.charge.utils.ads.BatteryScanner;
import zalvevo.fastcharging.fast.charge.utils.ads.GoogleAdHelper;
import zalvevo.fastcharging.fast.charge.utils.ads.GoogleAdHolder;
import zalvevo.fastcharging.fast.charge.utils.ads.GoogleInterstitialAd;
import zalvevo.fastcharging.fast.charge.utils.ads.facebook.FacebookAdHelper;
import zalvevo.fastcharging.fast.charge.utils.ads.facebook.FacebookAdHolder;
import zalvevo.fastcharging.fast.charge.utils.ads.facebook.FacebookBannerAd;
import zalvevo.fastcharging.fast.charge.utils.ads.facebook.FacebookInterstitialAd;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ScreenUtils;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView {

    /**
     * Last optimize fragment built by openOptimize; each call replaces it.
     */
    OptimizeFragment optimizeFragment = null;
    /**
     * Set by showHomeOnce so onStartHome and onResumeHome add the home fragment at most once per
     * activity instance.
     */
    private boolean homeShown = false;

    /**
     * Per-activity exit ad holder, built in the delayed loadFacebookAds; showExitDialog passes
     * null to the helper while it is still unset.
     */
    private FacebookInterstitialAd facebookInterstitialAd;
    private GoogleInterstitialAd googleInterstitialAd;

    private MaterialDialog materialDialog;

    /**
     * Last dialog built by showExitDialog; showFragment dismisses it so it does not stay over a
     * newly shown screen.
     */
    private AlertDialog exitDialog;

    /**
     * Keeps isMaxOptimal across the write-settings round trip so onActivityResult reopens the
     * optimize screen in the same mode.
     */
    private boolean optimalMode = false;
    /**
     * Ties the startActivityForResult call in openOptimize to the check in onActivityResult.
     */
    private final int writeSettingsRequestCode = 911;
    @BindView(R.id.fr_bottom_banner)
    FrameLayout frBottomBanner;

    @BindView(R.id.progress_loading)
    FrameLayout mProgressLoading;

    @Override
    protected BasePresenter createPresenter() {
        return new MainPresenterImpl<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScreenUtils.setFullScreen(this);
        setContentView(R.layout.baz_activity_main);
        // Fills frBottomBanner and mProgressLoading through the generated binding; it must follow
        // setContentView and precede loadAds, which hands mProgressLoading to the banner.
        ButterKnife.bind(this);
        RemoteConfigManager.getInstance().fetchConfig();
        // Ads initializing
        loadAds(true);


        // ContextCompat uses startForegroundService on API 26 and later and plain startService
        // below it.
        ContextCompat.startForegroundService(this, new Intent(this, BatteryStateService.class));
        ServiceHelper.init();
        AppPrefs.setStartFlag(MainActivity.this, false);
        // Sends the launch intent through the same power-connected handling, so a cold start from
        // a charger event also opens the optimize screen.
        onNewIntent(getIntent());
        // Pops, including those from back presses, do not go through showFragment, so this
        // listener keeps banner visibility in step with the back stack.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                refreshAds();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Intents replayed when relaunching from recent tasks are ignored
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())
                    && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                    != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                // Missing extra means normal mode, false.
                boolean isMax = intent.getBooleanExtra("MAX_OPTIMAL", false);
                openOptimize(isMax);
            }
        }
    }

    /**
     * Dismisses any open dialog, then replaces the container content. If the current fragment has
     * the same class, popBackStack is queued first and the replace is queued after it, so
     * repeating, e.g. optimize over home, swaps the top screen instead of stacking a second copy.
     * Only canBack screens get a back-stack entry. commitAllowingStateLoss lets this run from
     * onActivityResult or delayed callbacks after state is saved, at the risk of the transaction
     * not being restored.
     */
    public void showFragment(Fragment fragment, boolean canBack) {

        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);

        if (currentFragment != null && currentFragment.getClass() == fragment.getClass()) {
            popFragment();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment);

        if (canBack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
        // The queued transaction may not yet count in getBackStackEntryCount; the back stack
        // listener calls refreshAds again once the entry lands.
        refreshAds();
    }

    public void popFragment() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Picks the holder for the configured network and hides its banner whenever any back-stack
     * entry exists, showing it only at the root; when no banner was built, as offline, nothing
     * happens.
     */
    public void refreshAds() {
        if (RemoteConfigManager.getInstance().isFanAdsNetwork()) {
            if (FacebookAdHolder.bannerAd != null) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    FacebookAdHolder.bannerAd.hide();
                } else {
                    FacebookAdHolder.bannerAd.show();
                }
            }
        } else {
            if (GoogleAdHolder.bannerAd != null) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    GoogleAdHolder.bannerAd.hide();
                } else {
                    GoogleAdHolder.bannerAd.show();
                }
            }
        }

    }

    /**
     * On API 23 and later the optimize screen needs the WRITE_SETTINGS grant; without it the
     * system settings page for this package opens and the flow continues in onActivityResult.
     * Below API 23 no check is made. On both paths AppPrefs can turn the screen off, and
     * OPEN_FROM_ASK_DIALOG, false when absent, sets whether the fragment starts enabled.
     */
    public void openOptimize(boolean isMaxOptimal) {
        optimalMode = isMaxOptimal;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                if (!AppPrefs.isOptimizeDisabled(MainActivity.this)) {
                    optimizeFragment = OptimizeFragment.newInstance(isMaxOptimal);
                    boolean openedFromAskDialog = getIntent().getBooleanExtra("OPEN_FROM_ASK_DIALOG", false);
                    optimizeFragment.setEnabled(openedFromAskDialog);
                    showFragment(optimizeFragment, true);
                }
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The package URI opens the permission page for this app instead of the general
                // list.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                startActivityForResult(intent, writeSettingsRequestCode);
            }
        } else {
            if (!AppPrefs.isOptimizeDisabled(MainActivity.this)) {
                optimizeFragment = OptimizeFragment.newInstance(isMaxOptimal);
                boolean openedFromAskDialog = getIntent().getBooleanExtra("OPEN_FROM_ASK_DIALOG", false);
                optimizeFragment.setEnabled(openedFromAskDialog);
                showFragment(optimizeFragment, true);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries openOptimize with the saved mode once the grant exists; a refusal only shows a
        // message.
        if (requestCode == writeSettingsRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    openOptimize(optimalMode);
                } else {
                    ConvertUtils.showMessage(MainActivity.this, R.string.mgs_write_setting_permission_denied);
                }
            }

        }
    }

    /**
     * Ads load only when App.isNetworkOn is true; offline, onStartHome runs directly, as the
     * banner's load would call it, so home shows after the write-settings check.
     * Banner holders are static, but each banner is built on this activity's context and loading
     * view and onDestroy lets it go, so a recreated activity builds its own. The listener is
     * rebound so callbacks reach this instance. Interstitials are posted 5 ms later, after the
     * banner load has started.
     */
    private void loadAds(boolean checkFirstOpenApp) {
        if (App.isNetworkOn) {
            // Load ads network
            if (RemoteConfigManager.getInstance().isFanAdsNetwork()) {
                if (FacebookAdHolder.bannerAd == null) {
                    FacebookAdHolder.bannerAd = new FacebookBannerAd(getActivityContext(), mProgressLoading, MainActivity.this);

                }
                FacebookAdHolder.bannerAd.setListener(MainActivity.this);
                FacebookAdHolder.bannerAd.load(checkFirstOpenApp);
                new Handler().postDelayed(() -> loadFacebookAds(), 5);
            } else {
                if (GoogleAdHolder.bannerAd == null) {
                    GoogleAdHolder.bannerAd = new BatteryScanner(getActivityContext(), mProgressLoading, MainActivity.this);
                }
                GoogleAdHolder.bannerAd.setListener(MainActivity.this);
                GoogleAdHolder.bannerAd.load(checkFirstOpenApp);
                new Handler().postDelayed(() -> loadGoogleAds(), 5L);
            }
        } else {
            onStartHome();
        }
    }

    /**
     * The exit ad object is new on each call, while the static primary and secondary holders are
     * created once and reloaded each call; all three use the activity context here.
     */
    private void loadFacebookAds() {

        facebookInterstitialAd = new FacebookInterstitialAd();
        facebookInterstitialAd.loadExitAd(context, null);

        if (FacebookAdHolder.primaryAd == null) {
            FacebookAdHolder.primaryAd = new FacebookInterstitialAd();
        }
        FacebookAdHolder.primaryAd.loadPrimary(getActivityContext(), null);
        if (FacebookAdHolder.secondaryAd == null) {
            FacebookAdHolder.secondaryAd = new FacebookInterstitialAd();
        }
        FacebookAdHolder.secondaryAd.loadSecondary(getActivityContext(), null);
    }

    /**
     * Same order as loadFacebookAds, but primary and secondary load with the application context
     * and only the exit ad uses the activity context.
     */
    private void loadGoogleAds() {
        googleInterstitialAd = new GoogleInterstitialAd();
        googleInterstitialAd.loadExitAd(context, null);

        if (GoogleAdHolder.primaryAd == null) {
            GoogleAdHolder.primaryAd = new GoogleInterstitialAd();
        }
        GoogleAdHolder.primaryAd.loadPrimary(getApplicationContext(), null);

        if (GoogleAdHolder.secondaryAd == null) {
            GoogleAdHolder.secondaryAd = new GoogleInterstitialAd();
        }
        GoogleAdHolder.secondaryAd.loadSecondary(getApplicationContext(), null);
    }

    /**
     * With the grant missing on API 23 and later, this opens the settings page without waiting for
     * a result and returns before asking the presenter; otherwise the presenter calls back
     * onGoogleInterstitialCheck while the view is attached.
     */
    private void checkWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                startActivity(intent);
                return;
            }
        }
        presenter.onInterstitialRequested();
    }

    /**
     * The early return in checkWriteSettings only leaves that method, so home is still shown when
     * the settings page is opened.
     */
    @Override
    public void onStartHome() {
        checkWriteSettings();
        showHomeOnce();
    }

    /**
     * Home goes in without a back-stack entry, so it stays the root: the banner shows there and
     * back reaches the presenter.
     */
    private void showHomeOnce() {
        if (!homeShown) {
            showFragment(HomeFragment.newInstance(), false);
            homeShown = true;
        }
    }

    @Override
    public void confirmExit() {
        showExitDialog();
    }

    /**
     * Builds a new dialog on each call. The ad container gets the exit ad of the configured
     * network, or null before the delayed load, and the checkbox stays only when remote config
     * enables never-ask-again.
     */
    @Override
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.msg_exit_app);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.baz_dialog_exit_app, null);

        RelativeLayout llAdRoot = dialogView.findViewById(R.id.ll_ads_container_exit);

        if (RemoteConfigManager.getInstance().isFanAdsNetwork()) {
            FacebookAdHelper.addAdView(llAdRoot, facebookInterstitialAd != null ? facebookInterstitialAd.getExitAd() : null);
        } else {
            GoogleAdHelper.addAdView(llAdRoot, googleInterstitialAd != null ? googleInterstitialAd.getExitAd() : null);
        }

        CheckBox cbNeverShowAgain = dialogView.findViewById(R.id.cb_never_show_again);
        cbNeverShowAgain.setOnCheckedChangeListener((buttonView, isChecked) -> onNeverShowAgainChanged(buttonView, isChecked));

        if (!RemoteConfigManager.getInstance().isNeverAskAgain()) {
            cbNeverShowAgain.setVisibility(View.GONE);
        }

        builder.setView(dialogView);

        builder.setPositiveButton(R.string.action_yes, (di, i) -> onExitConfirmed(di, i));
        builder.setNegativeButton(R.string.action_cancel, (di, i) -> onExitDialogCancel(di, i));

        exitDialog = builder.create();
        exitDialog.show();
    }

    /**
     * Checking stores false for showing the exit dialog, so the presenter's next root back press
     * finishes at once; unchecking stores true again.
     */
    private static void onNeverShowAgainChanged(CompoundButton buttonView, boolean isChecked) {
        DataManager.getInstance().getPreferences().setShowExitDialog(!isChecked);
    }

    /**
     * The dialog is dismissed first and finish runs 150 ms later through finishDelayed.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        exitDialog.dismiss();
        finishDelayed();
    }

    private static void onExitDialogCancel(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * The Handler binds to the calling thread's looper, here the UI thread that delivers the
     * button click.
     */
    private void finishDelayed() {
        new Handler().postDelayed(this::finish, 150);
    }

    @Override
    public void onGoogleInterstitialCheck() {
        if (GoogleAdHolder.bannerAd != null && GoogleAdHolder.bannerAd.isLoaded()) {
            return;
        }
    }

    @Override
    public void onFacebookInterstitialCheck() {
        if (FacebookAdHolder.bannerAd != null && FacebookAdHolder.bannerAd.isLoaded()) {
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the hide from onPause, but only at the root screen.
        refreshAds();
        loadBanner(frBottomBanner);
        this.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the banner regardless of the back stack; onResume restores it through refreshAds.
        if (RemoteConfigManager.getInstance().isFanAdsNetwork()) {
            if (FacebookAdHolder.bannerAd != null) {
                FacebookAdHolder.bannerAd.hide();
            }
        } else {
            if (GoogleAdHolder.bannerAd != null) {
                GoogleAdHolder.bannerAd.hide();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static banner holders drops this activity's context and makes loadAds in a
        // recreated activity build new banners; the primary and secondary interstitial holders are
        // kept.
        FacebookAdHolder.bannerAd = null;
        GoogleAdHolder.bannerAd = null;
    }

    @Override
    public void onExitRequested() {
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        Log.d("Backpressed", "Back Pressed");

        // Pushed screens such as optimize pop first; only at the root does the presenter pick
        // between the rate dialog, the exit dialog and finishing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popFragment();
        } else {
            if (presenter != null) {
                presenter.onBackPressed();
            }
        }

    }

    @Override
    protected boolean isBannerEnabled() {
        return false;
    }

    @Override
    public void onResumeHome() {
        // Same steps as onStartHome; homeShown stops home from being added twice.
        checkWriteSettings();
        showHomeOnce();
    }
}
