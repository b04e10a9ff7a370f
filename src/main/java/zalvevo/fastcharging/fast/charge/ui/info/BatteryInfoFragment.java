/*
 * Screen that shows battery health, charging status, technology, temperature, voltage and
 * remaining capacity. The presenter pushes each battery snapshot into updateBatteryInfo. Its
 * fields are filled by the matching ButterKnife binding class during onCreateView. The gauges need
 * values set in onCreateView, such as the capacity maximum and temperature unit, before updates
 * arrive. Clicks on the optimize, back and promotion views are routed through one handler.
 */
package zalvevo.fastcharging.fast.charge.ui.info;

import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.data.models.BatteryInfo;
import zalvevo.fastcharging.fast.charge.ui.base.BaseFragment;
import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;
import zalvevo.fastcharging.fast.charge.ui.custom.ColorArcProgressBar;
import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;
import zalvevo.fastcharging.fast.charge.utils.BatteryUtils;
import zalvevo.fastcharging.fast.charge.utils.ConvertUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;

public class BatteryInfoFragment extends BaseFragment<BatteryInfoPresenter> implements BatteryInfoView {
    @BindView(R.id.btn_optimize)
    Button btnOptimize;
    @BindView(R.id.iv_btn_promotion_ads)
    ImageView ivPromotionAds;
    @BindView(R.id.iv_health_status)
    ImageView ivHealthStatus;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.pb_capacity)
    ColorArcProgressBar pbCapacity;
    @BindView(R.id.pb_temperature)
    ColorArcProgressBar pbTemperature;
    @BindView(R.id.pb_voltage)
    ColorArcProgressBar pbVoltage;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
    @BindView(R.id.tv_capacity_status)
    TextView tvCapacityStatus;
    @BindView(R.id.tv_health_status)
    TextView tvHealthStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_technology_status)
    TextView tvTechnologyStatus;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;

    /**
     * Arguments are an empty bundle, so the fragment carries no state of its own.
     */
    public static BatteryInfoFragment newInstance() {
        Bundle args = new Bundle();
        BatteryInfoFragment fragment = new BatteryInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter gets the fragment's context so it can register its battery receiver.
        return new BatteryInfoPresenterImpl<>(this.context);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.baz_fragment_battery_info, container, false);
        ButterKnife.bind(this, view);
        // Selecting these labels lets them scroll if their layout uses marquee ellipsizing; they
        // have no other selectable behaviour here.
        this.tvTemperature.setSelected(true);
        this.tvVoltage.setSelected(true);
        this.tvCapacity.setSelected(true);
        String[] stringArray = StringUtils.getStringArray(R.array.temp_units);
        // The stored preference is used as an index into temp_units, so it must stay within that
        // array's bounds.
        int unitIndex = AppPrefs.getTemperatureUnit(this.context);
        this.pbTemperature.setUnit(stringArray[unitIndex]);
        // The capacity is rounded to a whole number, so a capacity of 3000.4 is shown as
        // "3000mAh".
        this.tvCapacityStatus.setText(String.format("%dmAh", Math.round(BatteryUtils.getBatteryCapacity(this.context))));
        // Making the full design capacity the gauge maximum lets the current value, in mAh, fill
        // the arc in proportion.
        this.pbCapacity.setMaxValues((float) BatteryUtils.getBatteryCapacity(this.context));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The promotion view is set up again on each resume, not once at creation.
        setupPromotionAds(this.ivPromotionAds);
    }

    /**
     * The container is bound but falls through to default, so clicks on it are consumed and do
     * nothing.
     */
    @OnClick({R.id.iv_btn_back, R.id.fragment_container, R.id.iv_btn_promotion_ads,  R.id.btn_optimize})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_optimize:
                ((MainActivity) getHostActivity()).openOptimize(false);
                return;
            case R.id.iv_btn_back:
                getHostActivity().onBackPressed();
                return;
            case R.id.iv_btn_promotion_ads:
                onPromotionAdsClick();
                return;
            default:
                return;
        }
    }

    @Override
    public void updateBatteryInfo(BatteryInfo batteryInfo) {
        // A full battery still shows as charging.
        boolean isCharging = batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING || batteryInfo.status == BatteryManager.BATTERY_STATUS_FULL;
        // Each health constant sets its own label and colour; any other value leaves the previous
        // text and colour shown. The health icon shows for good health only.
        this.ivHealthStatus.setVisibility(View.GONE);
        if (batteryInfo.health == BatteryManager.BATTERY_HEALTH_GOOD) {
            this.tvHealthStatus.setText(R.string.txt_good);
            this.tvHealthStatus.setTextColor(getResources().getColor(R.color.white));
            this.ivHealthStatus.setVisibility(View.VISIBLE);
        }
        if (batteryInfo.health == BatteryManager.BATTERY_HEALTH_COLD) {
            this.tvHealthStatus.setText(R.string.txt_cold);
            this.tvHealthStatus.setTextColor(getResources().getColor(R.color.yellow));
        }
        if (batteryInfo.health == BatteryManager.BATTERY_HEALTH_DEAD) {
            this.tvHealthStatus.setText(R.string.txt_dead);
            this.tvHealthStatus.setTextColor(getResources().getColor(R.color.red));
        }
        if (batteryInfo.health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            this.tvHealthStatus.setText(R.string.txt_over_heat);
            this.tvHealthStatus.setTextColor(getResources().getColor(R.color.red));
        }
        if (batteryInfo.health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            this.tvHealthStatus.setText(R.string.txt_over_voltage);
            this.tvHealthStatus.setTextColor(getResources().getColor(R.color.red));
        }
        if (batteryInfo.health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
            this.tvHealthStatus.setText(R.string.txt_unknown);
            this.tvHealthStatus.setTextColor(getResources().getColor(R.color.yellow));
        }
        if (batteryInfo.health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            this.tvHealthStatus.setText(R.string.txt_unspecified_failure);
            this.tvHealthStatus.setTextColor(getResources().getColor(R.color.yellow));
        }
        // Charging and full both count as charging, so both show the charging text and the status
        // icon.
        this.tvStatus.setText(isCharging ? R.string.txt_charging : R.string.txt_discharging);
        this.ivStatus.setVisibility(isCharging ? View.VISIBLE : View.GONE);
        this.tvTechnologyStatus.setText(batteryInfo.technology);
        // The unit is read again on every update, so a unit changed in preferences appears without
        // recreating the view.
        String[] stringArray = StringUtils.getStringArray(R.array.temp_units);
        int unitIndex = AppPrefs.getTemperatureUnit(this.context);
        this.pbTemperature.setUnit(stringArray[unitIndex]);
        // Unit index 0 uses 100 as the gauge maximum; any other index converts 100 with
        // toFahrenheit, so the scale matches the unit that is shown.
        float maxTemperature = AppPrefs.getTemperatureUnit(this.context) == 0 ? 100.0f : ConvertUtils.toFahrenheit(100.0f);
        this.pbTemperature.setMaxValues(maxTemperature);
        this.pbTemperature.setCurrentValues(batteryInfo.getTemperature());
        // The raw voltage is divided by 1000, so 4200 is shown as 4.2.
        this.pbVoltage.setCurrentValues(batteryInfo.voltage / 1000.0f);
        // The level percentage is scaled to mAh: level 50 with a capacity of 3000 gives 50 × 3000
        // / 100 = 1500, rounded to a whole number.
        this.pbCapacity.setCurrentValues(Math.round((batteryInfo.level * BatteryUtils.getBatteryCapacity(this.context)) / 100.0d));
    }
}
