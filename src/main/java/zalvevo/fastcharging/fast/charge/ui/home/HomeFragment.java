/*
 * Drives the home screen's battery display. onCreateView inflates and binds the layout, then wires
 * click handlers that ask the host MainActivity to open settings, battery details or the optimize
 * screen. onResume sends a broadcast asking for a forced battery update. Each BatteryInfo arrives
 * through showBatteryInfo, which fills the gauges, level image, charging pulse and time-left
 * counters, then hands off to updateDetails for the health and status rows. Two pieces of state
 * carry over between updates: hourLeft and minuteLeft hold the last shown counts, so the next
 * count animation starts from them, and bubbleAnimator holds the single pulse animation that runs
 * while charging.
 */
package zalvevo.fastcharging.fast.charge.ui.home;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.data.models.BatteryInfo;
import zalvevo.fastcharging.fast.charge.ui.base.BaseFragment;
import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;
import zalvevo.fastcharging.fast.charge.ui.custom.ColorArcProgressBar;
import zalvevo.fastcharging.fast.charge.ui.custom.CountAnimationTextView;
import zalvevo.fastcharging.fast.charge.ui.custom.ExtendOptimizeView;
import zalvevo.fastcharging.fast.charge.ui.info.BatteryInfoFragment;
import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;
import zalvevo.fastcharging.fast.charge.ui.settings.SettingsFragment;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;
import zalvevo.fastcharging.fast.charge.utils.BatteryUtils;
import zalvevo.fastcharging.fast.charge.utils.ConvertUtils;
import zalvevo.fastcharging.fast.charge.utils.SafeClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.animation.view.animator.PulseAnimator;
import com.airbnb.lottie.LottieAnimationView;
import com.preferences.SpUtils;
import com.blankj.utilcode.util.StringUtils;

/**
 * Implements HomeView, so the optimize request and battery updates for this screen land here,
 * while presenter creation is supplied to BaseFragment through createPresenter.
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView {
    private final int defaultCode = 911;
    @BindView(R.id.iv_btn_promotion_ads)
    ImageView ivPromotionAds;
    @BindView(R.id.iv_battery)
    RelativeLayout ivBattery;
    @BindView(R.id.iv_battery_state)
    ImageView ivBatteryState;
    @BindView(R.id.tv_battery_level)
    TextView tvBatteryLevel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_time)
    TextView tvTitleTime;
    @BindView(R.id.btn_optimize)
    Button btnOptimize;
    @BindView(R.id.tv_hour_value)
    CountAnimationTextView tvHourValue;
    @BindView(R.id.tv_hour)
    TextView tvHourText;
    @BindView(R.id.tv_minute_value)
    CountAnimationTextView tvMinuteValue;
    @BindView(R.id.tv_minute)
    TextView tvMinuteText;
    @BindView(R.id.ll_show_time)
    View llShowTime;
    @BindView(R.id.iv_btn_setting)
    ImageView ivBtnSetting;
    @BindView(R.id.pb_temperature)
    ColorArcProgressBar pbTemperature;
    @BindView(R.id.pb_voltage)
    ColorArcProgressBar pbVoltage;
    @BindView(R.id.pb_capacity)
    ColorArcProgressBar pbCapacity;
    @BindView(R.id.btn_battery_info)
    TextView btnBatteryInfo;
    @BindView(R.id.lav_bubble)
    LottieAnimationView lavBubble;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
    @BindView(R.id.extend_optimize_view)
    ExtendOptimizeView mExtendView;
    @BindView(R.id.btn_detail)
    Button btnDetail;
    @BindView(R.id.tv_health_status)
    TextView tvHealthStatus;
    @BindView(R.id.iv_health_status)
    ImageView ivHealthStatus;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_technology_status)
    TextView tvTechnologyStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_capacity_status)
    TextView tvCapacityStatus;
    /**
     * The one running charging pulse, or null when none is active; every place that starts or
     * stops the pulse goes through this field.
     */
    private PulseAnimator bubbleAnimator;
    @BindView(R.id.csb_battery_level)
    ColorArcProgressBar csbBatteryLevel;
    @BindView(R.id.ll_fr_empty_banner)
    LinearLayout llEmptyBanner;
    @BindView(R.id.btn_battery_setting)
    TextView tvBatterySetting;

    /**
     * Creates the fragment with an empty arguments bundle; nothing is read back from it.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Builds the presenter from the fragment's context.
        return new HomePresenterImpl<>(context);
    }

    /**
     * Last hour count shown, used as the start of the next hour animation; it starts at 0, so the
     * first update counts up from zero.
     */
    private int hourLeft = 0;
    /**
     * Last minute count shown, used as the start value in the same way as hourLeft.
     */
    private int minuteLeft = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.baz_fragment_home, container, false);
        // Binding must come first: every @BindView field used below stays null until this call,
        // and using one earlier would throw a NullPointerException.
        ButterKnife.bind(this, root);
        // Registers this fragment with the extend view so it can take part in activity results,
        // which onActivityResult forwards to it.
        mExtendView.setListenOnActivityResultFrom(this);
        mExtendView.setTextColor(0xFFFFFFFF);
        // Selecting these text views lets them scroll if the layout gives them marquee
        // ellipsizing.
        tvTemperature.setSelected(true);
        tvVoltage.setSelected(true);
        tvCapacity.setSelected(true);
        // The capacity gauge's maximum is the full battery capacity, so the level-scaled value set
        // later fills it in proportion to the charge.
        pbCapacity.setMaxValues((float) BatteryUtils.getBatteryCapacity(context));
        lavBubble.setSpeed(2);
        tvTitle.setSelected(true);
        // The settings icon and the battery-setting text both open a new SettingsFragment through
        // the host activity.
        ivBtnSetting.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ((MainActivity) getHostActivity()).showFragment(SettingsFragment.newInstance(), true);
            }
        });
        tvBatterySetting.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ((MainActivity) getHostActivity()).showFragment(SettingsFragment.newInstance(), true);
            }
        });
        btnOptimize.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Passes false for isMaxOptimal, so this button always asks for the non-max mode.
                openOptimize(false);
            }
        });
        btnDetail.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ((MainActivity) getHostActivity()).showFragment(BatteryInfoFragment.newInstance(), true);
            }
        });
        btnBatteryInfo.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ((MainActivity) getHostActivity()).showFragment(BatteryInfoFragment.newInstance(), true);
            }
        });
        ivPromotionAds.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                openPromotionAds();
            }
        });
        // The promotion icon starts hidden, and onResume hands it to setupAdView on every resume.
        ivPromotionAds.setVisibility(View.GONE);
        // When banners are disabled, the empty banner placeholder is hidden so it takes up no
        // space.
        if (!ConvertUtils.isBannerEnabled(context)) {
            llEmptyBanner.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void openOptimize(boolean isMaxOptimal) {
        ((MainActivity) getHostActivity()).openOptimize(isMaxOptimal);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These steps run on every resume, so the ad view, the banner and the battery readings are
        // set up again each time the screen returns.
        setupAdView(ivPromotionAds);
        getHostActivity().showBanner(llEmptyBanner);
        // Sends a broadcast with an app-specific action asking for a fresh battery update, so the
        // screen does not wait for the next natural change.
        context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
        // Refreshes the extend view, since a permission may have been granted while the fragment
        // was paused.
        mExtendView.refreshAfterPermission();
    }

    @Override
    public void onDestroy() {
        // Releases the extend view and stops the pulse; the null checks let this run even if
        // either was never set.
        super.onDestroy();
        if (mExtendView != null) {
            mExtendView.release();
        }
        if (bubbleAnimator != null) {
            bubbleAnimator.cancel();
            bubbleAnimator = null;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showBatteryInfo(final BatteryInfo batteryInfo) {
        // The saved temperature unit index selects both the unit label from the array and the
        // gauge maximum: index 0 keeps a maximum of 100, and any other index uses 100 converted to
        // Fahrenheit.
        pbTemperature.setUnit(StringUtils.getStringArray(R.array.temp_units)[AppPrefs.getTemperatureUnit(context)]);
        pbTemperature.setMaxValues(AppPrefs.getTemperatureUnit(context) != 0 ? ConvertUtils.toFahrenheit(100.0F) : 100.0F);
        pbTemperature.setCurrentValues(batteryInfo.getTemperature());

        // Formats the level as a whole percent, e.g. level 57 gives "57%".
        tvBatteryLevel.setText(String.format("%d", batteryInfo.level) + "%");
        csbBatteryLevel.setCurrentValues(batteryInfo.level);
        // Divides the voltage by 1000 for the gauge, e.g. 4200 gives 4.2.
        pbVoltage.setCurrentValues(batteryInfo.voltage / 1000f);
        // Scales the capacity by the level percent and rounds, e.g. 57% of 4000 gives 2280.
        pbCapacity.setCurrentValues(Math.round(batteryInfo.level * BatteryUtils.getBatteryCapacity(context) / 100d));
        // A FULL status counts as charging, so a full battery still on the charger keeps the
        // charging view.
        boolean isCharging = batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING || batteryInfo.status == BatteryManager.BATTERY_STATUS_FULL;
        if (isCharging) {
            // The first_install flag defaults to true, so onFirstInstall runs on the first
            // charging update and then never again; the discharge branch also clears the flag, so
            // the call only happens if the first update seen is a charging one.
            if (SpUtils.getBoolean(context, "first_install", true)) {
                SpUtils.putBoolean(context, "first_install", false);
                BatteryUtils.onFirstInstall(context);
            }
            lavBubble.setVisibility(View.VISIBLE);
            // Pulse the battery state icon and level text while charging, stopping the earlier
            // update's pulse first so that only one runs
            if (bubbleAnimator != null) {
                bubbleAnimator.cancel();
            }
            // Runs the pulse between 0.5 and 1.0 over 1000 ms, reversing forever; its start
            // listener shows the state icon and its end listener hides it again.
            bubbleAnimator = PulseAnimator.create(ivBatteryState, tvBatteryLevel).setValues(0.5f, 1.0f).setRepeatCount(ValueAnimator.INFINITE).setRepeatMode(ValueAnimator.REVERSE).setOnStartListener(() -> showChargingIndicator()).setOnEndListener(() -> hideChargingIndicator()).setDuration(1000).start();
            // At level 100 the title switches to the full message and the time row is hidden;
            // below 100 it shows the charging time left.
            if (batteryInfo.level == 100) {
                tvTitleTime.setText(R.string.battery_full);
                llShowTime.setVisibility(View.GONE);
            } else {
                tvTitleTime.setText(R.string.lb_charging_left);
                llShowTime.setVisibility(View.VISIBLE);
            }
        } else {
            // A discharging update also clears first_install, so a later charge never triggers
            // onFirstInstall.
            SpUtils.putBoolean(context, "first_install", false);
            ivBatteryState.setVisibility(View.INVISIBLE);
            lavBubble.setVisibility(View.INVISIBLE);
            // Cancels the pulse and drops the reference, so the charging branch starts a fresh one
            // next time.
            if (bubbleAnimator != null) {
                bubbleAnimator.cancel();
                bubbleAnimator = null;
            }
            tvTitleTime.setText(R.string.lb_time_left);
            llShowTime.setVisibility(View.VISIBLE);
        }
        // Level bands choose the battery image and state color: below 10 and 10 to 14 are red, 15
        // to 39 and 40 to 59 are orange, 60 to 89 and 90 and above are green. For example, level
        // 57 gives image 3 with orange.
        if (batteryInfo.level < 10) {
            ivBattery.setBackgroundResource(R.drawable.baz_image_battery_0);
            ivBatteryState.setImageResource(R.drawable.baz_img_battery_red);
        } else if (batteryInfo.level < 15) {
            ivBattery.setBackgroundResource(R.drawable.baz_image_battery_1);
            ivBatteryState.setImageResource(R.drawable.baz_img_battery_red);
        } else if (batteryInfo.level < 40) {
            ivBattery.setBackgroundResource(R.drawable.baz_image_battery_2);
            ivBatteryState.setImageResource(R.drawable.baz_img_battery_orange);
        } else if (batteryInfo.level < 60) {
            ivBattery.setBackgroundResource(R.drawable.baz_image_battery_3);
            ivBatteryState.setImageResource(R.drawable.baz_img_battery_orange);
        } else if (batteryInfo.level < 90) {
            ivBattery.setBackgroundResource(R.drawable.baz_image_battery_4);
            ivBatteryState.setImageResource(R.drawable.baz_img_battery_green);
        } else {
            ivBattery.setBackgroundResource(R.drawable.baz_image_battery_5);
            ivBatteryState.setImageResource(R.drawable.baz_img_battery_green);
        }

        // Animates from the previously shown hours to the new value, e.g. from 2 down to 1.
        tvHourValue.setInterpolator(new AccelerateInterpolator()).animateBetween(hourLeft, batteryInfo.hourleft);
        // Only values above 1 take the plural label, so both 0 and 1 use the singular.
        if (batteryInfo.hourleft > 1) {
            tvHourText.setText(getString(R.string.lbl_hours));
        } else {
            tvHourText.setText(getString(R.string.lbl_hour));
        }
        tvMinuteValue.setInterpolator(new AccelerateInterpolator()).animateBetween(minuteLeft, batteryInfo.minleft);
        // The stored counts are updated only after both animations have read the old values;
        // storing them earlier would make each animation start at its end value.
        hourLeft = batteryInfo.hourleft;
        minuteLeft = batteryInfo.minleft;
        if (batteryInfo.minleft > 1) {
            tvMinuteText.setText(getString(R.string.lbl_minutes));
        } else {
            tvMinuteText.setText(getString(R.string.lbl_minute));
        }

        mExtendView.refreshAfterPermission();
        // The health, status, technology and capacity rows are filled from the same BatteryInfo.
        updateDetails(batteryInfo);
    }

    /**
     * Called from the pulse's start listener to show the state icon.
     */
    private void showChargingIndicator() {
        ivBatteryState.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the pulse's end listener to hide the state icon.
     */
    private void hideChargingIndicator() {
        ivBatteryState.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the extend view, which was registered for this in onCreateView.
        mExtendView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each health constant has its own check. A value matching none of them leaves the previous
     * text and color in place. The health icon shows for GOOD only.
     */
    public void updateDetails(BatteryInfo batteryInfo) {
        // Hidden first, so that only the GOOD branch below turns it back on.
        ivHealthStatus.setVisibility(View.GONE);
        if (batteryInfo.health == BatteryManager.BATTERY_HEALTH_GOOD) {
            tvHealthStatus.setText(R.string.txt_good);
            tvHealthStatus.setTextColor(getResources().getColor(R.color.white));
            ivHealthStatus.setVisibility(View.VISIBLE);
        }

        if (batteryInfo.health == BatteryManager.BATTERY_HEALTH_COLD) {
            tvHealthStatus.setText(R.string.txt_cold);
            tvHealthStatus.setTextColor(getResources().getColor(R.color.yellow));
        }

        if (batteryInfo.health  == BatteryManager.BATTERY_HEALTH_DEAD) {
            tvHealthStatus.setText(R.string.txt_dead);
            tvHealthStatus.setTextColor(getResources().getColor(R.color.red));
        }

        if (batteryInfo.health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            tvHealthStatus.setText(R.string.txt_over_heat);
            tvHealthStatus.setTextColor(getResources().getColor(R.color.red));
        }

        if (batteryInfo.health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            tvHealthStatus.setText(R.string.txt_over_voltage);
            tvHealthStatus.setTextColor(getResources().getColor(R.color.red));
        }

        if (batteryInfo.health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
            tvHealthStatus.setText(R.string.txt_unknown);
            tvHealthStatus.setTextColor(getResources().getColor(R.color.yellow));
        }

        if (batteryInfo.health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            tvHealthStatus.setText(R.string.txt_unspecified_failure);
            tvHealthStatus.setTextColor(getResources().getColor(R.color.yellow));
        }

        // Uses the same charging rule as showBatteryInfo: CHARGING or FULL. The status icon shows
        // only while charging.
        boolean isCharging = batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING || batteryInfo.status == BatteryManager.BATTERY_STATUS_FULL;
        tvStatus.setText(isCharging ? R.string.txt_charging : R.string.txt_discharging);
        ivStatus.setVisibility(isCharging ? View.VISIBLE : View.GONE);
        tvTechnologyStatus.setText(batteryInfo.technology);
        // Repeats the gauge updates done in showBatteryInfo, so a direct call to this public
        // method also leaves the gauges current.
        pbTemperature.setUnit(StringUtils.getStringArray(R.array.temp_units)[AppPrefs.getTemperatureUnit(context)]);
        pbTemperature.setMaxValues(AppPrefs.getTemperatureUnit(context) != 0 ? ConvertUtils.toFahrenheit(100.0F) : 100.0F);
        pbTemperature.setCurrentValues(batteryInfo.getTemperature());
        pbVoltage.setCurrentValues(batteryInfo.voltage / 1000f);
        pbCapacity.setCurrentValues(Math.round(batteryInfo.level * BatteryUtils.getBatteryCapacity(context) / 100d));
        // Shows the rounded total capacity, e.g. 4000.0 gives "4000mAh".
        tvCapacityStatus.setText(String.format("%dmAh", Math.round(BatteryUtils.getBatteryCapacity(context))));
    }

}
