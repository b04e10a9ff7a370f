/*
 * Runs a staged battery-optimization screen. On creation it either starts a scan, or shows the
 * finished screen straight away when the selected mode is already applied. Scan progress arrives
 * as numbered calls to onOptimizeStep. Each step may start a background thread that changes one
 * device setting and posts a SEND_MESSAGE EventMessage on the EventBus, while view changes are
 * posted to the application handler. The isMaxOptimal flag shifts the step numbers: a normal run
 * finishes at step 9, and a max run adds steps 7 to 9 and finishes at step 12. The AppPrefs
 * optimizing flag is set at the start and cleared when the finished screen is shown.
 */
package zalvevo.fastcharging.fast.charge.ui.optimize;

import android.animation.Animator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalvevo.fastcharging.fast.charge.App;
import zalvevo.fastcharging.fast.charge.BaseApplication;
import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.data.models.BatteryInfo;
import zalvevo.fastcharging.fast.charge.events.ChargeEvent;
import zalvevo.fastcharging.fast.charge.events.EventMessage;
import zalvevo.fastcharging.fast.charge.remoteconfig.RemoteConfigManager;
import zalvevo.fastcharging.fast.charge.ui.base.BaseFragment;
import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;
import zalvevo.fastcharging.fast.charge.ui.custom.CountAnimationTextView;
import zalvevo.fastcharging.fast.charge.ui.custom.ExtendOptimizeView;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;
import zalvevo.fastcharging.fast.charge.utils.BatteryUtils;
import zalvevo.fastcharging.fast.charge.utils.ConvertUtils;
import zalvevo.fastcharging.fast.charge.utils.ads.BatteryScanner;
import zalvevo.fastcharging.fast.charge.utils.ads.facebook.FacebookBannerAd;
import zalvevo.fastcharging.fast.charge.utils.process.ProcessInfo;
import zalvevo.fastcharging.fast.charge.utils.process.ProcessLister;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ToastUtils;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.material.appbar.AppBarLayout;
import com.hanks.htextview.rainbow.RainbowTextView;
import com.logging.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class OptimizeFragment extends BaseFragment<OptimizePresenter> implements OptimizeView,
        FacebookBannerAd.FacebookBannerListener, BatteryScanner.GoogleBannerListener {

    @BindView(R.id.iv_scan)
    LottieAnimationView ivScan;
    @BindView(R.id.ll_optimized_screen)
    View llOptimizedScreen;
    @BindView(R.id.tv_hour_value)
    CountAnimationTextView tvHour;
    @BindView(R.id.tv_minute_value)
    CountAnimationTextView tvMinute;
    @BindView(R.id.iv_battery)
    ImageView ivBattery;
    @BindView(R.id.tv_title_state)
    RainbowTextView tvTitleState;
    @BindView(R.id.iv_scan_alert)
    ImageView ivScanAlert;
    @BindView(R.id.iv_btn_back)
    ImageView ivBack;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_scan_status)
    TextView tvScanStatus;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_done)
    ImageView ivScanDone;
    @BindView(R.id.tv_optimized)
    TextView tvOptimized;
    @BindView(R.id.tv_hours)
    TextView tvHours;
    @BindView(R.id.tv_minutes)
    TextView tvMinutes;
    @BindView(R.id.extend_optimize_view)
    ExtendOptimizeView mExtendView;
    private FacebookBannerAd facebookBannerAd;
    private BatteryScanner batteryScanner;

    @BindViews({R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4})
    List<ImageView> ivStars;

    /**
     * Last values shown in the countdown, so the next update animates from them rather than from
     * zero; only the first update counts up from 0.
     */
    private int lastHours = 0;
    private int lastMinutes = 0;

    private ViewAnimator scanPulseAnimator;
    /**
     * Set in onResume and cleared in onPause; the process-kill thread reads it before each kill,
     * so kills stop while the fragment is not resumed.
     */
    private boolean isResumed = true;
    /**
     * Read from the arguments in onCreateView and set to true by the max quick charge click; it
     * chooses both the skip check and which step numbers trigger which actions.
     */
    private boolean isMaxOptimal = false;

    private boolean isEnabled = false;

    /**
     * Stores the flag under "MAX_OPTIMAL", the same key onCreateView reads with a default of
     * false, so the two key strings must match.
     */
    public static OptimizeFragment newInstance(boolean isMaxOptimal) {
        Bundle args = new Bundle();
        args.putBoolean("MAX_OPTIMAL", isMaxOptimal);
        OptimizeFragment fragment = new OptimizeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ChargingPresenter<>(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching to the container, because the fragment framework
        // attaches the returned view itself.
        final View view = inflater.inflate(R.layout.baz_fragment_optimize, container, false);
        // Fills every @BindView and @BindViews field through OptimizeFragment_ViewBinding, so it
        // must run before any of those fields is used below.
        ButterKnife.bind(this, view);

        // Lets the extend view receive the results that onActivityResult forwards to it.
        mExtendView.setListenOnActivityResultFrom(this);
        mExtendView.setTextColor(Color.WHITE);

        // Must be read before the branch below, which picks scan or finished screen from this
        // flag.
        this.isMaxOptimal = getArguments().getBoolean("MAX_OPTIMAL", false);
        // Plays the Lottie scan animation at twice its normal speed.
        ivScan.setSpeed(2);

        tvTitleState.setColors(Color.LTGRAY, Color.WHITE, Color.GREEN);
        // Kept in a field so onScanStopped can cancel it; it fades the alert icon between 0.3 and
        // full alpha, reversing every second, with no end.
        scanPulseAnimator = ViewAnimator.animate(ivScanAlert)
                .alpha(0.3f, 1.0f)
                .repeatMode(Animation.REVERSE)
                .repeatCount(Animation.INFINITE)
                .duration(1000L)
                .start();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        loadBannerAd();
        // Marked before either branch; the already-optimized branch clears it again at once, and a
        // scan clears it at its finishing step.
        AppPrefs.setOptimizing(context, true);

        // A scan runs only when the chosen mode is not yet applied: normal mode checks isOptimized
        // and max mode checks isMaxOptimized. For example, with isMaxOptimal false and isOptimized
        // true, the else branch shows the finished screen.
        if ((!isMaxOptimal && !BatteryUtils.isOptimized(context))
                || (isMaxOptimal && !BatteryUtils.isMaxOptimized(context))) {
            // Only the start callback does anything; it sets the scanning text when the Lottie
            // animation begins.
            ivScan.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    showScanStatus(getString(R.string.txt_scanning));
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            ivScan.playAnimation();
            // Started after the animation, so the step callbacks that follow find the scan visuals
            // already running.
            presenter.startScanning();
        } else {
            // Nothing to scan: the force-update broadcast asks listeners to refresh battery data,
            // and the app bar is hidden while the finished layout appears. The done icon spins and
            // fades in over 4 s, and the text fades in over 2 s.
            context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
            appBar.setAlpha(0);
            llOptimizedScreen.setVisibility(View.VISIBLE);
            ViewAnimator.animate(ivScanDone)
                    .rotation(0f, 360f)
                    .alpha(0.3f, 1.0f)
                    .duration(4000L)
                    .andAnimate(tvOptimized)
                    .fadeIn()
                    .duration(2000L)
                    .start();
            // No scan will run in this branch, so the optimizing flag set above is cleared here.
            AppPrefs.setOptimizing(context, false);
            mExtendView.refreshStates();
        }
        return view;
    }

    /**
     * Loads at most one banner, chosen by remote config, and only when ads are enabled. Either
     * banner field may stay null.
     */
    private void loadBannerAd() {
        if (App.adsEnabled) {
            if (RemoteConfigManager.getInstance().isFanAdsNetwork()) {
                facebookBannerAd = new FacebookBannerAd(getContext(), null, this);
                facebookBannerAd.load(false);
            } else {
                batteryScanner = new BatteryScanner(getContext(), null, this);
                batteryScanner.load(false);
            }
        }
    }

    /**
     * Also asks the extend view to refresh, just as each battery info update does.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        mExtendView.refreshAfterPermission();
    }

    /**
     * Clearing isResumed makes a running kill thread skip further kills; it still logs each
     * package and posts a message for it.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * These scan callbacks have no effect on this screen.
     */
    @Override
    public void onSettingsApplied() {
    }

    @Override
    public void onProcessScanStart() {

    }

    @Override
    public void onProcessScanEnd() {

    }

    @Override
    public void onOptimizeReset() {
    }

    /**
     * The Lottie animation is paused rather than cancelled, so the max quick charge click can
     * resume it. The pulse animator is null-checked because only onCreateView assigns it.
     */
    @Override
    public void onScanStopped() {
        ivScan.pauseAnimation();
        mExtendView.stopAnimation();
        if (scanPulseAnimator != null) {
            scanPulseAnimator.cancel();
        }
    }

    /**
     * Every branch below is checked on its own, and a step number may match none of them. In
     * normal mode: 1 kills apps, 4 turns off internet, 5 turns off rotation, 6 turns off bluetooth
     * and swaps the battery image, 7 shows stars, 8 lowers brightness, and 9 finishes. Max mode
     * keeps steps 1 to 6 and forces their actions, then uses 7 for sync, 8 for sound, 9 for screen
     * timeout, 10 for stars, 11 for brightness and 12 to finish.
     */
    @Override
    public void onOptimizeStep(final int step) {
        // Process killing runs when the user setting is on, or always in max mode.
        if (step == 1 && (AppPrefs.isKillAppsEnabled(context) || isMaxOptimal)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The kill is recorded before the process list is read, so it is recorded even
                    // when the list turns out empty.
                    AppPrefs.recordProcessKill(context);
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ProcessInfo> processInfos = ProcessLister.getRunningProcesses(context);
                    // A null or empty process list ends the thread without any kills or messages.
                    if (processInfos != null && processInfos.size() > 0) {
                        for (ProcessInfo next : processInfos) {
                            // Skip Samsung system and own processes; Google processes are always included.
                            if ((next != null
                                    && !next.processName.startsWith("com.sec")
                                    && !next.processName.contains("zalvevo.fastcharging.fast.charge")
                                    && next.importance > 150)
                                    || next.processName.contains("google")) {
                                // Every package in a matching process is killed and reported on
                                // its own.
                                if (next.pkgList != null) {
                                    for (String s : next.pkgList) {
                                        try {
                                            Logger.log("killBackgroundProcesses: " + s);
                                            // The log line and the progress message below are
                                            // produced for each package, even when the fragment is
                                            // paused and the kill is skipped.
                                            if (isResumed) {
                                                activityManager.killBackgroundProcesses(s);
                                            }
                                            // The message holds the localized killing text on the
                                            // first line and the package name on the second.
                                            final String message = String.format("%s\n%s", context.getString(R.string.txt_killing_process), s);
                                            EventMessage event = new EventMessage(ChargeEvent.SEND_MESSAGE, message);
                                            EventBus.getDefault().post(event);
                                        } catch (Exception e) {
                                            Logger.error(e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }).start();
        }
        // Steps 4 and 5 each run in normal mode only when their user setting is on; in max mode
        // they always run.
        if (step == 4 && (AppPrefs.isTurnOffInternetEnabled(context) || isMaxOptimal)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BatteryUtils.turnOffInternet(context);
                    EventBus.getDefault().post(new EventMessage(ChargeEvent.SEND_MESSAGE, context.getString(R.string.txt_turn_off_internet)));
                }
            }).start();
        }
        if (step == 5 && (AppPrefs.isDisableRotateEnabled(context) || isMaxOptimal)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BatteryUtils.disableAutoRotate(context);
                    EventBus.getDefault().post(new EventMessage(ChargeEvent.SEND_MESSAGE, context.getString(R.string.txt_disable_rotate)));
                }
            }).start();
        }
        // The bluetooth change depends on its setting or max mode, but the battery image always
        // changes to its second stage at step 6.
        if (step == 6) {
            if (AppPrefs.isTurnOffBluetoothEnabled(context) || isMaxOptimal) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BatteryUtils.turnOffBluetooth(context);
                        EventBus.getDefault().post(new EventMessage(ChargeEvent.SEND_MESSAGE, context.getString(R.string.txt_turn_off_bluetooth)));
                    }
                }).start();
            }
            BaseApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ivBattery.setImageResource(R.drawable.baz_img_scan_battery2);
                }
            });
        }
        // Steps 7 to 9 trigger these actions only in max mode; in normal mode, steps 7 to 9 are
        // handled by the shared branches further down.
        if (isMaxOptimal) {
            if (step == 7) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BatteryUtils.turnOffAutoSync(context);
                        EventBus.getDefault().post(new EventMessage(ChargeEvent.SEND_MESSAGE, context.getString(R.string.msg_turn_off_sync_automatically)));
                    }
                }).start();
            }
            // Sound is turned off only when canTurnOffSound(context, false) returns true.
            if (step == 8 && ConvertUtils.canTurnOffSound(context, false)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BatteryUtils.turnOffSound(context);
                        EventBus.getDefault().post(new EventMessage(ChargeEvent.SEND_MESSAGE, context.getString(R.string.msg_turn_off_sound)));
                    }
                }).start();
            }
            if (step == 9) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BatteryUtils.reduceScreenOffTimeout(context);
                        EventBus.getDefault().post(new EventMessage(ChargeEvent.SEND_MESSAGE, context.getString(R.string.msg_reduce_screen_off_timeout)));
                    }
                }).start();
            }
        }
        // The star reveal comes at step 7 in normal mode and step 10 in max mode, three steps
        // later because of the extra max steps. One animation object is shared by all four stars,
        // and battery image 3 is set after them.
        if ((!isMaxOptimal && step == 7) || (isMaxOptimal && step == 10)) {
            BaseApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    final Animation animation = new AlphaAnimation(0.00f, 1.00f);
                    animation.setInterpolator(new DecelerateInterpolator());
                    // Setting fillAfter keeps the stars fully opaque once the half-second fade is
                    // over.
                    animation.setFillAfter(true);   //Tells the animation to not revert back to its pre-animated state
                    animation.setDuration(500L);
                    for (ImageView star : ivStars) {
                        star.setVisibility(View.VISIBLE);
                        star.startAnimation(animation);
                    }
                    animation.startNow();

                    ivBattery.setImageResource(R.drawable.baz_img_scan_battery3);
                }
            });

        }
        // Brightness comes at step 8 in normal mode or step 11 in max mode; it runs when its
        // setting is on, or always in max mode.
        if ((!isMaxOptimal && step == 8) || (isMaxOptimal && step == 11)) {
            if (AppPrefs.isReduceBrightnessEnabled(context) || isMaxOptimal) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BatteryUtils.reduceBrightness(context);
                        EventBus.getDefault().post(new EventMessage(ChargeEvent.SEND_MESSAGE, context.getString(R.string.txt_reduce_brightness)));
                    }
                }).start();
            }
        }
        // The finishing step is 9 in normal mode or 12 in max mode. Over 1.5 s the finished layout
        // fades in while the app bar fades out; then the done icon spins for 4 s as the text fades
        // in. The Lottie scan is cancelled only when this whole chain stops.
        if ((!isMaxOptimal && step == 9) || (isMaxOptimal && step == 12)) {
            BaseApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
                    llOptimizedScreen.setVisibility(View.VISIBLE);
                    ViewAnimator.animate(llOptimizedScreen)
                            .alpha(0f, 1f)
                            .andAnimate(appBar)
                            .alpha(1f, 0f)
                            .duration(1500L)
                            .thenAnimate(ivScanDone)
                            .rotation(0f, 360f)
                            .alpha(0.3f, 1.0f)
                            .duration(4000L)
                            .andAnimate(tvOptimized)
                            .fadeIn()
                            .duration(2000L)
                            .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    ivScan.cancelAnimation();
                                }
                            })
                            .start();
                    // Cleared as soon as the finish is posted, not when the animation ends.
                    AppPrefs.setOptimizing(context, false);
                    mExtendView.refreshStates();
                }
            });

        }

    }

    /**
     * Remaining minutes for the current level come from AppPrefs and are split into hours and
     * minutes. For example, 135 becomes 2 h 15 min, animated over 2 s from the last values shown.
     * A label is plural only when its value is above 1, so 0 and 1 both use the singular.
     */
    @Override
    public void showBatteryInfo(BatteryInfo batteryInfo) {
        int minuteLeft = AppPrefs.getRemainingMinutes(context, batteryInfo.level);
        int hours = minuteLeft / 60;
        int minutes = minuteLeft % 60;
        tvHour.setDuration(2000L).animateBetween(lastHours, hours);
        tvMinute.setDuration(2000L).animateBetween(lastMinutes, minutes);
        lastHours = hours;
        lastMinutes = minutes;
        if (hours > 1) {
            tvHours.setText(getString(R.string.lbl_hours));
        } else {
            tvHours.setText(getString(R.string.lbl_hour));
        }
        if (minutes > 1) {
            tvMinutes.setText(getString(R.string.lbl_minutes));
        } else {
            tvMinutes.setText(getString(R.string.lbl_minute));
        }
        mExtendView.refreshAfterPermission();
    }

    @Override
    public void showScanStatus(String status) {
        tvScanStatus.setText(status);
    }

    /**
     * If max mode is already applied, this only shows a toast. Otherwise it switches to max mode
     * and returns the screen to its scanning state: it shows the app bar, resumes the paused
     * Lottie animation, clears and hides the stars, restores the first battery image, hides the
     * finished layout and starts a new scan. Clicks on the fragment container match no case and
     * change nothing.
     */
    @OnClick({R.id.fl_max_quick_charge, R.id.fragment_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_max_quick_charge:
                if (BatteryUtils.isMaxOptimized(context)) {
                    ToastUtils.showShort(R.string.msg_your_device_is_in_max_power_saving_mode);
                } else {
                    isMaxOptimal = true;
                    appBar.setAlpha(1);
                    ivScan.resumeAnimation();
                    for (ImageView star : ivStars) {
                        star.clearAnimation();
                        star.setVisibility(View.GONE);
                    }
                    showScanStatus(getString(R.string.txt_scanning));
                    AppPrefs.setOptimizing(context, true);
                    ivBattery.setImageResource(R.drawable.baz_img_scan_battery);
                    llOptimizedScreen.setVisibility(View.GONE);
                    presenter.startScanning();
                }
            default:
                break;
        }
    }

    /**
     * Passes results on to the extend view, which registered for them in onCreateView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mExtendView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The close request, the done request and both header buttons all leave the screen through the
     * host activity's back handling.
     */
    @Override
    public void onCloseRequested() {
        getHostActivity().onBackPressed();
    }

    private void navigateBack() {
        getHostActivity().onBackPressed();
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    @Override
    public void onDoneRequested() {
        getHostActivity().onBackPressed();
    }
}
