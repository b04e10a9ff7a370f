/*
 * Connects BatteryInfoFragment's annotated fields and its OnClick method to views in the inflated
 * layout. The constructor looks up each required id and fails at once if one is missing or has the
 * wrong type. It then stores the fields on the fragment and attaches debounced click listeners.
 * The clickable views are kept here so that unbind can detach their listeners and clear every
 * field reference.
 */
package zalvevo.fastcharging.fast.charge.ui.info;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.ui.custom.ColorArcProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BatteryInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the bindings as already released.
     */
    private BatteryInfoFragment target;
    private View optimizeButtonView;
    private View promotionAdsView;
    private View backButtonView;
    private View fragmentContainerView;

    @UiThread
    public BatteryInfoFragment_ViewBinding(final BatteryInfoFragment target, View source) {
        this.target = target;
        // The description string only appears in the exception thrown when the id is absent from
        // the layout.
        View view = Utils.findRequiredView(source, R.id.iv_btn_promotion_ads, "field 'ivPromotionAds' and method 'OnClick'");
        target.ivPromotionAds = Utils.castView(view, R.id.iv_btn_promotion_ads, "field 'ivPromotionAds'", ImageView.class);
        this.promotionAdsView = view;
        // The debouncing listener ignores further clicks that arrive before the current one has
        // been handled, which stops double activation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        // Each of these lookups also checks the view's class, so a layout element of another type
        // fails here instead of at first use.
        target.pbTemperature = Utils.findRequiredViewAsType(source, R.id.pb_temperature, "field 'pbTemperature'", ColorArcProgressBar.class);
        target.pbVoltage = Utils.findRequiredViewAsType(source, R.id.pb_voltage, "field 'pbVoltage'", ColorArcProgressBar.class);
        target.pbCapacity = Utils.findRequiredViewAsType(source, R.id.pb_capacity, "field 'pbCapacity'", ColorArcProgressBar.class);
        target.tvHealthStatus = Utils.findRequiredViewAsType(source, R.id.tv_health_status, "field 'tvHealthStatus'", TextView.class);
        target.tvTechnologyStatus = Utils.findRequiredViewAsType(source, R.id.tv_technology_status, "field 'tvTechnologyStatus'", TextView.class);
        target.tvCapacityStatus = Utils.findRequiredViewAsType(source, R.id.tv_capacity_status, "field 'tvCapacityStatus'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
        target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
        target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'tvCapacity'", TextView.class);
        target.ivHealthStatus = Utils.findRequiredViewAsType(source, R.id.iv_health_status, "field 'ivHealthStatus'", ImageView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        View view2 = Utils.findRequiredView(source, R.id.btn_optimize, "field 'btnOptimize' and method 'OnClick'");
        target.btnOptimize = Utils.castView(view2, R.id.btn_optimize, "field 'btnOptimize'", Button.class);
        this.optimizeButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        // The back button and container have no fields; they are found only so their clicks reach
        // OnClick.
        View view3 = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'OnClick'");
        this.backButtonView = view3;
            view3.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.OnClick(clicked);
                }
            });
        View view4 = Utils.findRequiredView(source, R.id.fragment_container, "method 'OnClick'");
        this.fragmentContainerView = view4;
            view4.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.OnClick(clicked);
                }
            });
    }

    /**
     * Can run only once: a second call throws because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        BatteryInfoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a repeated or concurrent second call fail the null
        // check.
        this.target = null;
        target.ivPromotionAds = null;
        target.pbTemperature = null;
        target.pbVoltage = null;
        target.pbCapacity = null;
        target.tvHealthStatus = null;
        target.tvTechnologyStatus = null;
        target.tvCapacityStatus = null;
        target.tvStatus = null;
        target.tvTemperature = null;
        target.tvVoltage = null;
        target.tvCapacity = null;
        target.ivHealthStatus = null;
        target.ivStatus = null;
        target.btnOptimize = null;
        // Removing the listeners stops them from keeping the fragment reachable through the views.
        this.promotionAdsView.setOnClickListener(null);
        this.promotionAdsView = null;
        this.optimizeButtonView.setOnClickListener(null);
        this.optimizeButtonView = null;
        this.backButtonView.setOnClickListener(null);
        this.backButtonView = null;
        this.fragmentContainerView.setOnClickListener(null);
        this.fragmentContainerView = null;
    }
}
