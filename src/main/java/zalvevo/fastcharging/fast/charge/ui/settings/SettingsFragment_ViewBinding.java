/*
 * Binds the settings layout to SettingsFragment. The constructor finds each view by id under
 * source, stores it in the matching fragment field, and keeps its own reference to every view it
 * gives a listener, including rows the fragment has no field for. Toggles of the switches and
 * check boxes all go to target.onCheckedChanged, and taps on rows and buttons all go to
 * target.OnClick, so those two methods must tell the views apart by id. unbind undoes the binding
 * once; after that the binding holds neither the fragment nor any view.
 */
package zalvevo.fastcharging.fast.charge.ui.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import zalvevo.fastcharging.fast.charge.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds SettingsFragment's view fields, its check handler and its click handler to the inflated
 * layout. unbind reverses this.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; unbind's null check depends on this to refuse a second call.
   */
  private SettingsFragment target;

  /**
   * This field and the view fields after it exist only so unbind can remove the listeners set in
   * the constructor. They stay valid after the fragment's own fields are cleared, and they also
   * cover rows that have no fragment field.
   */
  private View viewOptimizeMemory;

  private View viewOptimizeBrightness;

  private View viewOptimizeBluetooth;

  private View viewOptimizeRotation;

  private View viewOptimizeWifi;

  private View viewAutoExitApp;

  private View viewAutoRestoreStateWhenUnplugCharger;

  private View viewAlertWhenTheBatteryIsFull;

  private View viewBatteryStatusBar;

  private View viewPromotionAds;

  private View viewBuyProVersion;

  private View viewTemperatureUnit;

  private View viewTemperatureWarning;

  private View viewLevelWarning;

  private View viewRateUs;

  private View viewShareApp;

  private View viewMoreApp;

  private View viewBack;

  private View viewReportProblem;

  private View viewPromotionAdsButton;

  /**
   * source is the root of the inflated settings layout and must contain every id below. A missing
   * id throws at once, and the message carries the description string. For example, a missing
   * sw_optimize_memory names field 'swOptimizeMemory' and method 'onCheckedChanged'. Must run on
   * the main thread, since it touches views.
   */
  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the found view can be cast
    // for the field and kept for unbind.
    View view;
    // These three text views are only read and written by the fragment; they get no listener, so
    // unbind just nulls their fields.
    target.tvLevelWarning = Utils.findRequiredViewAsType(source, R.id.tv_level_warning, "field 'tvLevelWarning'", TextView.class);
    target.tvTemperatureWarning = Utils.findRequiredViewAsType(source, R.id.tv_temperature_warning, "field 'tvTemperatureWarning'", TextView.class);
    target.tvTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
    // Found as a plain View and then cast in a separate step, because the same object is stored in
    // viewOptimizeMemory and given the check listener. A view of the wrong type fails in castView
    // with the field's description.
    view = Utils.findRequiredView(source, R.id.sw_optimize_memory, "field 'swOptimizeMemory' and method 'onCheckedChanged'");
    target.swOptimizeMemory = Utils.castView(view, R.id.sw_optimize_memory, "field 'swOptimizeMemory'", SwitchCompat.class);
    viewOptimizeMemory = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Same pattern as the memory switch: field, kept reference and shared check handler.
    view = Utils.findRequiredView(source, R.id.sw_optimize_brightness, "field 'swOptimizeBrightness' and method 'onCheckedChanged'");
    target.swOptimizeBrightness = Utils.castView(view, R.id.sw_optimize_brightness, "field 'swOptimizeBrightness'", SwitchCompat.class);
    viewOptimizeBrightness = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_optimize_bluetooth, "field 'swOptimizeBluetooth' and method 'onCheckedChanged'");
    target.swOptimizeBluetooth = Utils.castView(view, R.id.sw_optimize_bluetooth, "field 'swOptimizeBluetooth'", SwitchCompat.class);
    viewOptimizeBluetooth = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_optimize_rotation, "field 'swOptimizeRotation' and method 'onCheckedChanged'");
    target.swOptimizeRotation = Utils.castView(view, R.id.sw_optimize_rotation, "field 'swOptimizeRotation'", SwitchCompat.class);
    viewOptimizeRotation = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_optimize_wifi, "field 'swOptimizeWifi' and method 'onCheckedChanged'");
    target.swOptimizeWifi = Utils.castView(view, R.id.sw_optimize_wifi, "field 'swOptimizeWifi'", SwitchCompat.class);
    viewOptimizeWifi = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The radio group and its four buttons only get fields. This binding sets no listener on them,
    // so any reaction to a choice has to be wired by the fragment itself.
    target.rgActionWhenPlug = Utils.findRequiredViewAsType(source, R.id.rg_action_when_plug, "field 'rgActionWhenPlug'", RadioGroup.class);
    target.rbDoNothing = Utils.findRequiredViewAsType(source, R.id.rb_do_nothing, "field 'rbDoNothing'", RadioButton.class);
    target.rbShowAskDialog = Utils.findRequiredViewAsType(source, R.id.rb_show_ask_dialog, "field 'rbShowAskDialog'", RadioButton.class);
    target.rbAutoOptimize = Utils.findRequiredViewAsType(source, R.id.rb_auto_optimize, "field 'rbAutoOptimize'", RadioButton.class);
    target.rbAutoMaxOptimize = Utils.findRequiredViewAsType(source, R.id.rb_auto_optimize_max, "field 'rbAutoMaxOptimize'", RadioButton.class);
    // The three option check boxes use the same check handler as the switches; their ids are what
    // separate them inside onCheckedChanged.
    view = Utils.findRequiredView(source, R.id.cb_auto_exit_app, "field 'cbAutoExitApp' and method 'onCheckedChanged'");
    target.cbAutoExitApp = Utils.castView(view, R.id.cb_auto_exit_app, "field 'cbAutoExitApp'", AppCompatCheckBox.class);
    viewAutoExitApp = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_auto_restore_state_when_unplug_charger, "field 'cbAutoRestoreStateWhenUnplugCharger' and method 'onCheckedChanged'");
    target.cbAutoRestoreStateWhenUnplugCharger = Utils.castView(view, R.id.cb_auto_restore_state_when_unplug_charger, "field 'cbAutoRestoreStateWhenUnplugCharger'", AppCompatCheckBox.class);
    viewAutoRestoreStateWhenUnplugCharger = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_alert_when_the_battery_is_full, "field 'cbAlertWhenTheBatteryIsFull' and method 'onCheckedChanged'");
    target.cbAlertWhenTheBatteryIsFull = Utils.castView(view, R.id.cb_alert_when_the_battery_is_full, "field 'cbAlertWhenTheBatteryIsFull'", AppCompatCheckBox.class);
    viewAlertWhenTheBatteryIsFull = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Version label: field only, no listener.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvVersion'", TextView.class);
    // The status-bar check box goes to the same onCheckedChanged as the other eight toggles.
    view = Utils.findRequiredView(source, R.id.cb_battery_status_bar, "field 'cbBatteryStatusBar' and method 'onCheckedChanged'");
    target.cbBatteryStatusBar = Utils.castView(view, R.id.cb_battery_status_bar, "field 'cbBatteryStatusBar'", AppCompatCheckBox.class);
    viewBatteryStatusBar = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Clicks go through DebouncingOnClickListener, which ignores a second tap that arrives before
    // the first has been handled. This keeps a double tap from running OnClick twice for one row.
    view = Utils.findRequiredView(source, R.id.ll_promotion_ads, "field 'llPromotionAds' and method 'OnClick'");
    target.llPromotionAds = Utils.castView(view, R.id.ll_promotion_ads, "field 'llPromotionAds'", LinearLayout.class);
    viewPromotionAds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The buy-pro frame has both a field and a click binding, like the promotion row above.
    view = Utils.findRequiredView(source, R.id.fr_buy_pro_version, "field 'frBuyProVersion' and method 'OnClick'");
    target.frBuyProVersion = Utils.castView(view, R.id.fr_buy_pro_version, "field 'frBuyProVersion'", FrameLayout.class);
    viewBuyProVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // From here on each view has only a click binding. The fragment gets no field, so this
    // binding's own reference is the only one unbind can use to remove the listener.
    view = Utils.findRequiredView(source, R.id.ll_temperature_unit, "method 'OnClick'");
    viewTemperatureUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_temperature_warning, "method 'OnClick'");
    viewTemperatureWarning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Level-warning row: same click-only pattern, routed to OnClick.
    view = Utils.findRequiredView(source, R.id.ll_level_warning, "method 'OnClick'");
    viewLevelWarning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rate_us, "method 'OnClick'");
    viewRateUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_app, "method 'OnClick'");
    viewShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more_app, "method 'OnClick'");
    viewMoreApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The back button uses the same shared OnClick as the rows; OnClick has to recognise
    // iv_btn_back by its id.
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'OnClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_report_problem, "method 'OnClick'");
    viewReportProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The promotion button is separate from the promotion row ll_promotion_ads, but both go to
    // OnClick.
    view = Utils.findRequiredView(source, R.id.iv_btn_promotion_ads, "method 'OnClick'");
    viewPromotionAdsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Subclass overrides must call this method, or the fragment's fields and the listeners stay in
   * place.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second call, or a call after a failed constructor left target unset, ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above catches any later call even if the rest of
    // the cleanup throws.
    this.target = null;

    // Nulls every field the constructor set, so the fragment keeps no reference to views of a
    // layout that is being torn down. Click-only rows have no field and are not listed here.
    target.tvLevelWarning = null;
    target.tvTemperatureWarning = null;
    target.tvTemperatureUnit = null;
    target.swOptimizeMemory = null;
    target.swOptimizeBrightness = null;
    target.swOptimizeBluetooth = null;
    target.swOptimizeRotation = null;
    target.swOptimizeWifi = null;
    target.rgActionWhenPlug = null;
    target.rbDoNothing = null;
    target.rbShowAskDialog = null;
    target.rbAutoOptimize = null;
    target.rbAutoMaxOptimize = null;
    target.cbAutoExitApp = null;
    target.cbAutoRestoreStateWhenUnplugCharger = null;
    target.cbAlertWhenTheBatteryIsFull = null;
    target.tvVersion = null;
    target.cbBatteryStatusBar = null;
    target.llPromotionAds = null;
    target.frBuyProVersion = null;

    ((CompoundButton) viewOptimizeMemory).setOnCheckedChangeListener(null);
    // Each toggle has its check listener removed before its reference is dropped. A toggle that
    // outlives the binding then no longer calls into the fragment. The cast matches the
    // constructor, which set the listener on the same view as a CompoundButton.
    viewOptimizeMemory = null;
    ((CompoundButton) viewOptimizeBrightness).setOnCheckedChangeListener(null);
    viewOptimizeBrightness = null;
    ((CompoundButton) viewOptimizeBluetooth).setOnCheckedChangeListener(null);
    viewOptimizeBluetooth = null;
    ((CompoundButton) viewOptimizeRotation).setOnCheckedChangeListener(null);
    viewOptimizeRotation = null;
    ((CompoundButton) viewOptimizeWifi).setOnCheckedChangeListener(null);
    viewOptimizeWifi = null;
    ((CompoundButton) viewAutoExitApp).setOnCheckedChangeListener(null);
    viewAutoExitApp = null;
    ((CompoundButton) viewAutoRestoreStateWhenUnplugCharger).setOnCheckedChangeListener(null);
    viewAutoRestoreStateWhenUnplugCharger = null;
    ((CompoundButton) viewAlertWhenTheBatteryIsFull).setOnCheckedChangeListener(null);
    viewAlertWhenTheBatteryIsFull = null;
    ((CompoundButton) viewBatteryStatusBar).setOnCheckedChangeListener(null);
    viewBatteryStatusBar = null;
    // The click views are released the same way, in the same order they were bound. After the last
    // line the binding references no view at all.
    viewPromotionAds.setOnClickListener(null);
    viewPromotionAds = null;
    viewBuyProVersion.setOnClickListener(null);
    viewBuyProVersion = null;
    viewTemperatureUnit.setOnClickListener(null);
    viewTemperatureUnit = null;
    viewTemperatureWarning.setOnClickListener(null);
    viewTemperatureWarning = null;
    viewLevelWarning.setOnClickListener(null);
    viewLevelWarning = null;
    viewRateUs.setOnClickListener(null);
    viewRateUs = null;
    viewShareApp.setOnClickListener(null);
    viewShareApp = null;
    viewMoreApp.setOnClickListener(null);
    viewMoreApp = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewReportProblem.setOnClickListener(null);
    viewReportProblem = null;
    // Last of the twenty views kept by the constructor; every kept reference is now cleared.
    viewPromotionAdsButton.setOnClickListener(null);
    viewPromotionAdsButton = null;
  }
}
