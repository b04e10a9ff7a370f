/*
 * Connects HomeFragment's view fields to the inflated layout, following ButterKnife's naming
 * convention for the class that ButterKnife.bind(this, root) creates. The constructor looks up
 * each view by id in the root, checks its type and assigns it to the matching field. unbind clears
 * the same fields and the fragment reference, so the views can be released once the fragment no
 * longer needs them. The two methods must be used in that order, and a second unbind throws
 * because the reference is already gone.
 */
package zalvevo.fastcharging.fast.charge.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.ui.custom.ColorArcProgressBar;
import zalvevo.fastcharging.fast.charge.ui.custom.CountAnimationTextView;
import zalvevo.fastcharging.fast.charge.ui.custom.ExtendOptimizeView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Implements Unbinder, so the bind call returns this object, which can later be used to clear the
 * fields.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it becomes null after unbind, which is also how a repeated unbind is
   * detected.
   */
  private HomeFragment fragment;

  /**
   * Must run on the UI thread, since it touches views; source is the root view inflated in
   * onCreateView.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup is required: a missing id or a view of the wrong type throws, and the quoted
    // field name appears in the error message.
    fragment.csbBatteryLevel = Utils.findRequiredViewAsType(source, R.id.csb_battery_level, "field 'csbBatteryLevel'", ColorArcProgressBar.class);
    fragment.btnOptimize = Utils.findRequiredViewAsType(source, R.id.btn_optimize, "field 'btnOptimize'", Button.class);
    fragment.ivPromotionAds = Utils.findRequiredViewAsType(source, R.id.iv_btn_promotion_ads, "field 'ivPromotionAds'", ImageView.class);
    fragment.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", RelativeLayout.class);
    fragment.ivBatteryState = Utils.findRequiredViewAsType(source, R.id.iv_battery_state, "field 'ivBatteryState'", ImageView.class);
    fragment.tvBatteryLevel = Utils.findRequiredViewAsType(source, R.id.tv_battery_level, "field 'tvBatteryLevel'", TextView.class);
    fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    fragment.tvTitleTime = Utils.findRequiredViewAsType(source, R.id.tv_title_time, "field 'tvTitleTime'", TextView.class);
    fragment.tvHourValue = Utils.findRequiredViewAsType(source, R.id.tv_hour_value, "field 'tvHourValue'", CountAnimationTextView.class);
    fragment.tvMinuteValue = Utils.findRequiredViewAsType(source, R.id.tv_minute_value, "field 'tvMinuteValue'", CountAnimationTextView.class);
    fragment.tvHourText = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHourText'", TextView.class);
    fragment.tvMinuteText = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinuteText'", TextView.class);
    // llShowTime is declared as a plain View, so it needs no type check and is looked up without a
    // cast.
    fragment.llShowTime = Utils.findRequiredView(source, R.id.ll_show_time, "field 'llShowTime'");
    fragment.ivBtnSetting = Utils.findRequiredViewAsType(source, R.id.iv_btn_setting, "field 'ivBtnSetting'", ImageView.class);
    fragment.pbTemperature = Utils.findRequiredViewAsType(source, R.id.pb_temperature, "field 'pbTemperature'", ColorArcProgressBar.class);
    fragment.pbVoltage = Utils.findRequiredViewAsType(source, R.id.pb_voltage, "field 'pbVoltage'", ColorArcProgressBar.class);
    fragment.pbCapacity = Utils.findRequiredViewAsType(source, R.id.pb_capacity, "field 'pbCapacity'", ColorArcProgressBar.class);
    fragment.btnBatteryInfo = Utils.findRequiredViewAsType(source, R.id.btn_battery_info, "field 'btnBatteryInfo'", TextView.class);
    fragment.lavBubble = Utils.findRequiredViewAsType(source, R.id.lav_bubble, "field 'lavBubble'", LottieAnimationView.class);
    fragment.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    fragment.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
    fragment.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'tvCapacity'", TextView.class);
    fragment.mExtendView = Utils.findRequiredViewAsType(source, R.id.extend_optimize_view, "field 'mExtendView'", ExtendOptimizeView.class);
    fragment.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", Button.class);
    fragment.tvHealthStatus = Utils.findRequiredViewAsType(source, R.id.tv_health_status, "field 'tvHealthStatus'", TextView.class);
    fragment.ivHealthStatus = Utils.findRequiredViewAsType(source, R.id.iv_health_status, "field 'ivHealthStatus'", ImageView.class);
    fragment.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    fragment.tvTechnologyStatus = Utils.findRequiredViewAsType(source, R.id.tv_technology_status, "field 'tvTechnologyStatus'", TextView.class);
    fragment.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    fragment.tvCapacityStatus = Utils.findRequiredViewAsType(source, R.id.tv_capacity_status, "field 'tvCapacityStatus'", TextView.class);
    fragment.llEmptyBanner = Utils.findRequiredViewAsType(source, R.id.ll_fr_empty_banner, "field 'llEmptyBanner'", LinearLayout.class);
    // The id btn_battery_setting is bound to a TextView field, so the layout view must be a
    // TextView or a subclass of it.
    fragment.tvBatterySetting = Utils.findRequiredViewAsType(source, R.id.btn_battery_setting, "field 'tvBatterySetting'", TextView.class);
  }

  /**
   * Subclasses that override this must call super so these fields are still cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    HomeFragment fragment = this.fragment;
    // Throws if called a second time, because the first call already nulled the reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a failure in the steps below still blocks a
    // repeated unbind.
    this.fragment = null;

    // Nulls every field set in the constructor; after this, any use of a view field in
    // HomeFragment throws a NullPointerException.
    fragment.csbBatteryLevel = null;
    fragment.btnOptimize = null;
    fragment.ivPromotionAds = null;
    fragment.ivBattery = null;
    fragment.ivBatteryState = null;
    fragment.tvBatteryLevel = null;
    fragment.tvTitle = null;
    fragment.tvTitleTime = null;
    fragment.tvHourValue = null;
    fragment.tvMinuteValue = null;
    fragment.tvHourText = null;
    fragment.tvMinuteText = null;
    fragment.llShowTime = null;
    fragment.ivBtnSetting = null;
    fragment.pbTemperature = null;
    fragment.pbVoltage = null;
    fragment.pbCapacity = null;
    fragment.btnBatteryInfo = null;
    fragment.lavBubble = null;
    fragment.tvTemperature = null;
    fragment.tvVoltage = null;
    fragment.tvCapacity = null;
    fragment.mExtendView = null;
    fragment.btnDetail = null;
    fragment.tvHealthStatus = null;
    fragment.ivHealthStatus = null;
    fragment.ivStatus = null;
    fragment.tvTechnologyStatus = null;
    fragment.tvStatus = null;
    fragment.tvCapacityStatus = null;
    fragment.llEmptyBanner = null;
    fragment.tvBatterySetting = null;
  }
}
