/*
 * Shows the user's settings from AppPrefs and writes each change straight back. onCreateView fills
 * every widget from the stored values, and the ButterKnife and radio-group listeners persist the
 * user's edits. The two warning thresholds use the sign as an on/off switch: a positive value is
 * active, and a negative one keeps the last chosen number while the warning is off. Temperature
 * thresholds are stored in Celsius and converted only for display and entry when the Fahrenheit
 * unit is chosen. Every threshold or unit change cancels a notification, sets a bit in the update
 * flags and sends the force-update broadcast.
 */
package zalvevo.fastcharging.fast.charge.ui.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.services.BatteryStateService;
import zalvevo.fastcharging.fast.charge.ui.base.BaseFragment;
import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;
import zalvevo.fastcharging.fast.charge.utils.ConvertUtils;
import zalvevo.fastcharging.fast.charge.utils.MyNotificationManager;
import zalvevo.fastcharging.fast.charge.utils.links.LinkActions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.cncoderx.wheelview.Wheel3DView;

import java.util.ArrayList;
import java.util.Locale;

public class SettingsFragment extends BaseFragment<SettingsPresenter> implements SettingsView {

    /**
     * The arguments Bundle is empty, so the fragment reads all its state from AppPrefs.
     */
    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.tv_level_warning)
    TextView tvLevelWarning;
    @BindView(R.id.tv_temperature_warning)
    TextView tvTemperatureWarning;

    @BindView(R.id.tv_temperature_unit)
    TextView tvTemperatureUnit;
    @BindView(R.id.sw_optimize_memory)
    SwitchCompat swOptimizeMemory;
    @BindView(R.id.sw_optimize_brightness)
    SwitchCompat swOptimizeBrightness;
    @BindView(R.id.sw_optimize_bluetooth)
    SwitchCompat swOptimizeBluetooth;
    @BindView(R.id.sw_optimize_rotation)
    SwitchCompat swOptimizeRotation;
    @BindView(R.id.sw_optimize_wifi)
    SwitchCompat swOptimizeWifi;
    @BindView(R.id.rg_action_when_plug)
    RadioGroup rgActionWhenPlug;
    @BindView(R.id.rb_do_nothing)
    RadioButton rbDoNothing;
    @BindView(R.id.rb_show_ask_dialog)
    RadioButton rbShowAskDialog;
    @BindView(R.id.rb_auto_optimize)
    RadioButton rbAutoOptimize;
    @BindView(R.id.rb_auto_optimize_max)
    RadioButton rbAutoMaxOptimize;
    @BindView(R.id.cb_auto_exit_app)
    AppCompatCheckBox cbAutoExitApp;
    @BindView(R.id.cb_auto_restore_state_when_unplug_charger)
    AppCompatCheckBox cbAutoRestoreStateWhenUnplugCharger;
    @BindView(R.id.cb_alert_when_the_battery_is_full)
    AppCompatCheckBox cbAlertWhenTheBatteryIsFull;
    @BindView(R.id.tv_app_version)
    TextView tvVersion;
    @BindView(R.id.cb_battery_status_bar)
    AppCompatCheckBox cbBatteryStatusBar;
    @BindView(R.id.ll_promotion_ads)
    LinearLayout llPromotionAds;
    @BindView(R.id.fr_buy_pro_version)
    FrameLayout frBuyProVersion;

    /**
     * Holds only the most recently shown dialog, since each dialog replaces it. onDestroyView
     * dismisses whatever it refers to.
     */
    private MaterialDialog dialog;

    @Override
    protected BasePresenter createPresenter() {
        return new SettingsPresenterImpl<>(context);
    }

    @SuppressLint("DefaultLocale")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.baz_fragment_settings, container, false);
        ButterKnife.bind(this, view);
        updateLayoutDirection();
        // Zero or a negative stored value shows the "off" text. For example, 20 shows "20%" and
        // -20 shows off.
        tvLevelWarning.setText(AppPrefs.getLevelWarning(context) > 0 ?
                String.format("%d%%", AppPrefs.getLevelWarning(context)) : getString(R.string.txt_off));
        // The stored whole-degree value is multiplied by 10 before it is passed to
        // ConvertUtils.formatTemperature.
        tvTemperatureWarning.setText(AppPrefs.getTemperatureWarning(context) > 0 ?
                ConvertUtils.formatTemperature(AppPrefs.getTemperatureWarning(context) * 10f) : getString(R.string.txt_off));
        // The stored unit is an index into temp_units. Elsewhere, index 1 is treated as
        // Fahrenheit.
        tvTemperatureUnit.setText(StringUtils.getStringArray(R.array.temp_units)[AppPrefs.getTemperatureUnit(context)]);

        // ButterKnife attached the checked-change listeners in bind(). So any setChecked here that
        // changes a box from its layout state also runs onCheckedChanged. That rewrites the same
        // preference and, for the status-bar box, sends its start or stop intent to the service.
        swOptimizeMemory.setChecked(AppPrefs.isOptimizeMemory(context));
        swOptimizeBrightness.setChecked(AppPrefs.isOptimizeBrightness(context));
        swOptimizeBluetooth.setChecked(AppPrefs.isOptimizeBluetooth(context));
        swOptimizeRotation.setChecked(AppPrefs.isOptimizeRotation(context));
        swOptimizeWifi.setChecked(AppPrefs.isOptimizeWifi(context));

        cbAutoExitApp.setChecked(AppPrefs.isAutoExitApp(context));
        cbAutoRestoreStateWhenUnplugCharger.setChecked(AppPrefs.isAutoRestoreWhenUnplug(context));
        cbAlertWhenTheBatteryIsFull.setChecked(AppPrefs.isAlertWhenBatteryFull(context));
        cbBatteryStatusBar.setChecked(AppPrefs.isBatteryStatusBar(context));

        // "AUTO_RUN" and any unrecognised stored value both select the auto-optimize button.
        switch (AppPrefs.getActionWhenPlug(context)) {
            case "NO_RUN":
                rgActionWhenPlug.check(R.id.rb_do_nothing);
                break;
            case "ASK_2_RUN":
                rgActionWhenPlug.check(R.id.rb_show_ask_dialog);
                break;
            case "MAX_AUTO_RUN":
                rgActionWhenPlug.check(R.id.rb_auto_optimize_max);
                break;
            default:
                rgActionWhenPlug.check(R.id.rb_auto_optimize);
                break;
        }
        // The listener is set after the initial check() so that restoring the saved choice does
        // not write it back. An unrecognised stored value therefore stays stored until the user
        // picks an option.
        rgActionWhenPlug.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_do_nothing:
                    AppPrefs.setActionWhenPlug(context, "NO_RUN");
                    break;
                case R.id.rb_show_ask_dialog:
                    AppPrefs.setActionWhenPlug(context, "ASK_2_RUN");
                    break;
                case R.id.rb_auto_optimize_max:
                    AppPrefs.setActionWhenPlug(context, "MAX_AUTO_RUN");
                    break;
                case R.id.rb_auto_optimize:
                    AppPrefs.setActionWhenPlug(context, "AUTO_RUN");
                    break;
            }
        });

        // Produces "<app name> <version label> <version name>".
        tvVersion.setText(String.format("%s %s %s", AppUtils.getAppName(), getString(R.string.lbl_version), AppUtils.getAppVersionName()));

        // The promotion row stays hidden but still takes space, while the buy-pro frame takes no
        // space at all.
        llPromotionAds.setVisibility(View.INVISIBLE);
        frBuyProVersion.setVisibility(View.GONE);

        return view;
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The direction depends on the current locales, so it is recomputed whenever the
        // configuration changes.
        updateLayoutDirection();
    }

    // Options use LTR only for an RTL locale matching the system language; otherwise RTL
    private void updateLayoutDirection() {
        // Counts as right-to-left whenever the default locale's direction is not LTR.
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_LTR;

        // For example, an Arabic default with an Arabic system language gives LTR. An Arabic
        // default with an English system language, or any LTR default, gives RTL.
        if (!isRtl || !Locale.getDefault().getLanguage().equals(Resources.getSystem().getConfiguration().locale.getLanguage())) {
            rbDoNothing.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            rbShowAskDialog.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            rbAutoOptimize.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            rbAutoMaxOptimize.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            cbAutoExitApp.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            cbAutoRestoreStateWhenUnplugCharger.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            cbAlertWhenTheBatteryIsFull.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            cbBatteryStatusBar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            rbDoNothing.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            rbShowAskDialog.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            rbAutoOptimize.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            rbAutoMaxOptimize.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            cbAutoExitApp.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            cbAutoRestoreStateWhenUnplugCharger.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            cbAlertWhenTheBatteryIsFull.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            cbBatteryStatusBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Promotion content is reloaded into the row on every resume, not just once.
        loadPromotionAds(llPromotionAds);
    }

    @OnCheckedChanged({R.id.sw_optimize_memory, R.id.sw_optimize_brightness, R.id.sw_optimize_bluetooth, R.id.sw_optimize_rotation, R.id.sw_optimize_wifi, R.id.cb_auto_exit_app, R.id.cb_auto_restore_state_when_unplug_charger, R.id.cb_alert_when_the_battery_is_full, R.id.cb_battery_status_bar})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch or box maps to one boolean preference, written as soon as its state changes.
        switch (buttonView.getId()) {
            case R.id.sw_optimize_memory:
                AppPrefs.setOptimizeMemory(context, isChecked);
                break;
            case R.id.sw_optimize_brightness:
                AppPrefs.setOptimizeBrightness(context, isChecked);
                break;
            case R.id.sw_optimize_bluetooth:
                AppPrefs.setOptimizeBluetooth(context, isChecked);
                break;
            case R.id.sw_optimize_rotation:
                AppPrefs.setOptimizeRotation(context, isChecked);
                break;
            case R.id.sw_optimize_wifi:
                AppPrefs.setOptimizeWifi(context, isChecked);
                break;
            case R.id.cb_auto_exit_app:
                AppPrefs.setAutoExitApp(context, isChecked);
                break;
            case R.id.cb_auto_restore_state_when_unplug_charger:
                AppPrefs.setAutoRestoreWhenUnplug(context, isChecked);
                break;
            case R.id.cb_alert_when_the_battery_is_full:
                AppPrefs.setAlertWhenBatteryFull(context, isChecked);
                break;
            case R.id.cb_battery_status_bar:
                AppPrefs.setBatteryStatusBar(context, isChecked);
                // The status-bar box also tells BatteryStateService to start or stop its
                // foreground notification. ContextCompat.startForegroundService uses
                // startForegroundService on API 26 and above, and startService below that.
                Intent intent = new Intent(context, BatteryStateService.class);
                if (isChecked) {
                    intent.setAction("zalvevo.fastcharging.fast.charge.ACTION_START_FOREGROUND_NOTIFICATION");
                } else {
                    intent.setAction("zalvevo.fastcharging.fast.charge.ACTION_STOP_FOREGROUND_NOTIFICATION");
                }
                ContextCompat.startForegroundService(context, intent);
                break;
        }
    }

    @OnClick({R.id.ll_temperature_unit, R.id.ll_temperature_warning, R.id.ll_level_warning, R.id.ll_rate_us, R.id.ll_share_app, R.id.ll_more_app, R.id.iv_btn_back, R.id.ll_report_problem, R.id.fr_buy_pro_version, R.id.iv_btn_promotion_ads, R.id.ll_promotion_ads})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_temperature_unit:
                // A single-choice list of units opens with the current unit preselected, and the
                // choice is handled in onTemperatureUnitSelected.
                dialog = new MaterialDialog.Builder(context)
                        .items(StringUtils.getStringArray(R.array.temp_units))
                        .itemsCallbackSingleChoice(AppPrefs.getTemperatureUnit(context),
                                (unitDialog, itemView, which, text) -> onTemperatureUnitSelected(unitDialog, itemView, which, text))
                        .show();
                // The window is fixed at 260 dp wide, converted to pixels, and wraps its content
                // in height.
                dialog.getWindow().setLayout(SizeUtils.dp2px(260), ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case R.id.ll_temperature_warning:
                // The wheel opens with the switch on only for a positive stored value, and at the
                // absolute stored value in Celsius. The unit label passed in decides whether the
                // wheel lists Fahrenheit values.
                showWheelDialog(StringUtils.getStringArray(R.array.temp_units)[AppPrefs.getTemperatureUnit(context)], AppPrefs.getTemperatureWarning(context) > 0, Math.abs(AppPrefs.getTemperatureWarning(context)), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // On OK, this clears notification 2 and sets bit 2 of the update flags,
                        // the same pair onTemperatureUnitSelected uses.
                        MyNotificationManager.cancelNotification(context, 2);
                        AppPrefs.setUpdateFlags(context, AppPrefs.getUpdateFlags(context) | 2);
                        Switch swOnOff = dialog.findViewById(R.id.sw_OnOff);
                        Wheel3DView wheel = dialog.findViewById(R.id.wheel_value);
                        // Wheel entries are decimal strings built in showWheelDialog, so parsing
                        // them back to int yields the shown number.
                        int value = Integer.parseInt(wheel.getCurrentItem().toString());
                        if (swOnOff.isChecked()) {
                            // When the unit is 1, the Fahrenheit value is converted to Celsius and
                            // rounded before it is saved. With Celsius, wheel 45 and the switch on
                            // store 45, while the switch off stores -45, so the number is kept for
                            // the next opening.
                            AppPrefs.setTemperatureWarning(context, AppPrefs.getTemperatureUnit(context) == 1 ? Math.round(ConvertUtils.toCelsius(value)) : value);
                            // The label shows the wheel value with the unit suffix directly,
                            // rather than through formatTemperature as in onCreateView.
                            tvTemperatureWarning.setText(String.valueOf(value) + StringUtils.getStringArray(R.array.temp_units)[AppPrefs.getTemperatureUnit(context)]);
                        } else {
                            AppPrefs.setTemperatureWarning(context, AppPrefs.getTemperatureUnit(context) == 1 ? -Math.round(ConvertUtils.toCelsius(value)) : -value);
                            tvTemperatureWarning.setText(R.string.txt_off);
                        }
                        // Announces the new threshold through the app's force-update action.
                        context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
                    }
                });
                break;
            case R.id.ll_level_warning:
                // The level warning uses the same sign scheme in percent, with notification 4 and
                // flag bit 4. For example, wheel 15 with the switch on stores 15 and shows "15 %".
                // With the switch off it stores -15.
                showWheelDialog("%", AppPrefs.getLevelWarning(context) > 0, Math.abs(AppPrefs.getLevelWarning(context)), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        MyNotificationManager.cancelNotification(context, 4);
                        AppPrefs.setUpdateFlags(context, AppPrefs.getUpdateFlags(context) | 4);
                        Switch swOnOff = dialog.findViewById(R.id.sw_OnOff);
                        Wheel3DView wheel = dialog.findViewById(R.id.wheel_value);
                        int value = Integer.parseInt(wheel.getCurrentItem().toString());
                        if (swOnOff.isChecked()) {
                            AppPrefs.setWarningLevel(context, value);
                            tvLevelWarning.setText(String.format("%d", value) + " %");
                        } else {
                            AppPrefs.setWarningLevel(context, -value);
                            tvLevelWarning.setText(R.string.txt_off);
                        }
                        context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
                    }
                });
                break;
            case R.id.ll_report_problem:
                // Each of these rows hands off to LinkActions with the fragment's context.
                LinkActions.reportProblem(context);
                break;
            case R.id.ll_rate_us:
                LinkActions.rateUs(context);
                break;
            case R.id.ll_more_app:
                LinkActions.openMoreApps(context);
                break;
            case R.id.ll_share_app:
                LinkActions.shareApp(context);
                break;
            case R.id.ll_promotion_ads:
            case R.id.iv_btn_promotion_ads:
                openPromotionAds();
                break;
            case R.id.fr_buy_pro_version:
                LinkActions.openProVersion(context);
                break;
            case R.id.iv_btn_back:
                // The back icon behaves like the system back key on the host activity.
                getHostActivity().onBackPressed();
                break;
        }
    }

    /**
     * Saves the chosen index, then redraws both the unit label and the warning label from the
     * unchanged Celsius threshold. It then runs the same notification, flag-bit-2 and broadcast
     * steps as the temperature dialog's OK handler.
     */
    private boolean onTemperatureUnitSelected(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        AppPrefs.setTemperatureUnit(context, position);
        tvTemperatureUnit.setText(StringUtils.getStringArray(R.array.temp_units)[position]);
        tvTemperatureWarning.setText(AppPrefs.getTemperatureWarning(context) > 0 ?
                ConvertUtils.formatTemperature(AppPrefs.getTemperatureWarning(context) * 10f) : getString(R.string.txt_off));
        MyNotificationManager.cancelNotification(context, 2);
        AppPrefs.setUpdateFlags(context, AppPrefs.getUpdateFlags(context) | 2);
        context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
        return false;
    }

    @SuppressLint("DefaultLocale")
    private void showWheelDialog(String unit, boolean isChecked, float currentValue, MaterialDialog.SingleButtonCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.baz_dialog_wheel, null, false);
        final Switch swOnOff = view.findViewById(R.id.sw_OnOff);
        final View fakeView = view.findViewById(R.id.fake_view);
        TextView message = view.findViewById(R.id.tv_message);
        message.setText(String.format("%s (%s)", getString(R.string.txt_select_value), unit));
        fakeView.setOnClickListener(v -> {
        });
        final Wheel3DView wheel = view.findViewById(R.id.wheel_value);
        // The listener is set before setChecked so that an initial state differing from the
        // layout's also updates fake_view.
        swOnOff.setOnCheckedChangeListener((buttonView, isChecked1) -> toggleFakeView(fakeView, buttonView, isChecked1));
        swOnOff.setChecked(isChecked);
        ArrayList<String> entries = new ArrayList<>();
        int currentIndex = 0;
        // In Fahrenheit mode, entries run from the rounded Fahrenheit value of 1 °C to that of 100
        // °C. The preselected entry is the one equal to the rounded Fahrenheit value of the stored
        // Celsius number. If none matches, the index stays 0.
        if (unit.equals(StringUtils.getStringArray(R.array.temp_units)[1])) {
            int i = 0;
            for (int t = Math.round(ConvertUtils.toFahrenheit(1)); t <= Math.round(ConvertUtils.toFahrenheit(100)); t++) {
                entries.add(String.format("%d", t));
                if (t == Math.round(ConvertUtils.toFahrenheit(currentValue)))
                    currentIndex = i;
                i++;
            }
            wheel.setEntries(entries);
            wheel.setCurrentIndex(currentIndex);
        } else {
            // In the other mode, entries run from "1" to "100", so the index is the value minus
            // one. For example, 45 gives index 44.
            for (int i = 1; i <= 100; i++) {
                entries.add(String.format("%d", i));
            }
            wheel.setEntries(entries);
            currentIndex = Math.round(currentValue - 1f);
            wheel.setCurrentIndex(currentIndex);
        }
        // OK runs the caller's callback, which reads the switch and wheel back from this dialog's
        // custom view.
        dialog = new MaterialDialog.Builder(context)
                .customView(view, false)
                .positiveText(R.string.action_ok)
                .onPositive(callback)
                .negativeText(R.string.action_cancel)
                .show();
        dialog.getWindow().setLayout(SizeUtils.dp2px(260), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static void toggleFakeView(View fakeView, CompoundButton buttonView, boolean isChecked) {
        // Shows fake_view (VISIBLE) while the switch is off and removes it (GONE) when the switch
        // is on.
        fakeView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses only the latest dialog, so it does not outlive the fragment's view whose text
        // fields its callbacks update.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
