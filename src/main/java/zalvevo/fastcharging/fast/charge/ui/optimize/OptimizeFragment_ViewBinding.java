/*
 * Connects the fragment's annotated fields to views in its inflated layout and sends clicks on two
 * views to onViewClicked. The constructor looks up each id, and ButterKnife throws when a required
 * view is missing or has the wrong type. Unbind reverses all of this: it nulls each field and
 * detaches both click listeners, and it works only once per binding.
 */
package zalvevo.fastcharging.fast.charge.ui.optimize;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.ui.custom.CountAnimationTextView;
import zalvevo.fastcharging.fast.charge.ui.custom.ExtendOptimizeView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.hanks.htextview.rainbow.RainbowTextView;

public class OptimizeFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null means the bindings have already been cleared.
   */
  private OptimizeFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View viewMaxQuickCharge;

  private View viewFragmentContainer;

  @UiThread
  public OptimizeFragment_ViewBinding(final OptimizeFragment target, View source) {
    this.target = target;

    View view;
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", LottieAnimationView.class);
    target.llOptimizedScreen = Utils.findRequiredView(source, R.id.ll_optimized_screen, "field 'llOptimizedScreen'");
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour_value, "field 'tvHour'", CountAnimationTextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute_value, "field 'tvMinute'", CountAnimationTextView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
    target.tvTitleState = Utils.findRequiredViewAsType(source, R.id.tv_title_state, "field 'tvTitleState'", RainbowTextView.class);
    target.ivScanAlert = Utils.findRequiredViewAsType(source, R.id.iv_scan_alert, "field 'ivScanAlert'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_btn_back, "field 'ivBack'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvScanStatus = Utils.findRequiredViewAsType(source, R.id.tv_scan_status, "field 'tvScanStatus'", TextView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivScanDone = Utils.findRequiredViewAsType(source, R.id.iv_done, "field 'ivScanDone'", ImageView.class);
    target.tvOptimized = Utils.findRequiredViewAsType(source, R.id.tv_optimized, "field 'tvOptimized'", TextView.class);
    target.tvHours = Utils.findRequiredViewAsType(source, R.id.tv_hours, "field 'tvHours'", TextView.class);
    target.tvMinutes = Utils.findRequiredViewAsType(source, R.id.tv_minutes, "field 'tvMinutes'", TextView.class);
    target.mExtendView = Utils.findRequiredViewAsType(source, R.id.extend_optimize_view, "field 'mExtendView'", ExtendOptimizeView.class);
    view = Utils.findRequiredView(source, R.id.fl_max_quick_charge, "method 'onViewClicked'");
    viewMaxQuickCharge = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on max quick
    // charge gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_container, "method 'onViewClicked'");
    viewFragmentContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Builds the star list in order star1 to star4, leaving out null entries; since each lookup is
    // required, all four stars end up in the list.
    target.ivStars = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_star1, "field 'ivStars'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_star2, "field 'ivStars'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_star3, "field 'ivStars'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_star4, "field 'ivStars'", ImageView.class));
  }

  /**
   * The target is nulled first, so a second unbind call throws IllegalStateException instead of
   * clearing the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    OptimizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivScan = null;
    target.llOptimizedScreen = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.ivBattery = null;
    target.tvTitleState = null;
    target.ivScanAlert = null;
    target.ivBack = null;
    target.ivClose = null;
    target.tvScanStatus = null;
    target.appBar = null;
    target.tvTitle = null;
    target.ivScanDone = null;
    target.tvOptimized = null;
    target.tvHours = null;
    target.tvMinutes = null;
    target.mExtendView = null;
    target.ivStars = null;

    // Removing the listeners drops their references to the fragment, since each listener captured
    // the target.
    viewMaxQuickCharge.setOnClickListener(null);
    viewMaxQuickCharge = null;
    viewFragmentContainer.setOnClickListener(null);
    viewFragmentContainer = null;
  }
}
