/*
 * Binds layout views into an ExtendOptimizeView's fields and wires their clicks. The constructor
 * looks up eight clickable views, stores each both in a target field and in a private field here,
 * and routes every click through DebouncingOnClickListener to the single onViewClicked, which must
 * branch on the view passed in; it then binds eight text labels. unbind reverses this by clearing
 * all target fields and removing every listener, and it may run only once. Each lookup fails with
 * its description string if the id is missing or the view has another type.
 */
package zalvevo.fastcharging.fast.charge.ui.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import zalvevo.fastcharging.fast.charge.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExtendOptimizeView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes it the already-unbound marker.
   */
  private ExtendOptimizeView target;

  /**
   * Raw click views are kept here so unbind can remove their listeners after the target fields are
   * cleared.
   */
  private View viewWifi;

  private View viewMobile;

  private View viewBluetooth;

  private View viewSync;

  private View viewSound;

  private View viewBright;

  private View viewDelay;

  private View viewGps;

  @UiThread
  public ExtendOptimizeView_ViewBinding(final ExtendOptimizeView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_wifi, "field 'ivWifi' and method 'onViewClicked'");
    target.ivWifi = Utils.castView(view, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    viewWifi = view;
    // The debouncing listener drops quick repeat taps instead of delivering each one to the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mobile, "field 'ivMobile' and method 'onViewClicked'");
    target.ivMobile = Utils.castView(view, R.id.iv_mobile, "field 'ivMobile'", ImageView.class);
    viewMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bluetooth, "field 'ivBluetooth' and method 'onViewClicked'");
    target.ivBluetooth = Utils.castView(view, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
    viewBluetooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sync, "field 'ivSync' and method 'onViewClicked'");
    target.ivSync = Utils.castView(view, R.id.iv_sync, "field 'ivSync'", ImageView.class);
    viewSync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sound, "field 'ivSound' and method 'onViewClicked'");
    target.ivSound = Utils.castView(view, R.id.iv_sound, "field 'ivSound'", ImageView.class);
    viewSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bright, "field 'ivBright' and method 'onViewClicked'");
    target.ivBright = Utils.castView(view, R.id.iv_bright, "field 'ivBright'", ImageView.class);
    viewBright = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delay, "field 'ivDelay' and method 'onViewClicked'");
    // Unlike the other seven clickable views this one is a TextView, so the layout element must
    // stay a TextView or castView fails here.
    target.ivDelay = Utils.castView(view, R.id.iv_delay, "field 'ivDelay'", TextView.class);
    viewDelay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gps, "field 'ivGps' and method 'onViewClicked'");
    target.ivGps = Utils.castView(view, R.id.iv_gps, "field 'ivGps'", ImageView.class);
    viewGps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Labels get no listener, so unbind only has to clear their fields.
    target.tvWifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'tvBluetooth'", TextView.class);
    target.tvSync = Utils.findRequiredViewAsType(source, R.id.tv_sync, "field 'tvSync'", TextView.class);
    target.tvSound = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'tvSound'", TextView.class);
    target.tvBrightness = Utils.findRequiredViewAsType(source, R.id.tv_brightness, "field 'tvBrightness'", TextView.class);
    target.tvTimeout = Utils.findRequiredViewAsType(source, R.id.tv_timeout, "field 'tvTimeout'", TextView.class);
    target.tvGps = Utils.findRequiredViewAsType(source, R.id.tv_gps, "field 'tvGps'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtendOptimizeView target = this.target;
    // A second unbind call fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so any later call sees the bindings as released.
    this.target = null;

    target.ivWifi = null;
    target.ivMobile = null;
    target.ivBluetooth = null;
    target.ivSync = null;
    target.ivSound = null;
    target.ivBright = null;
    target.ivDelay = null;
    target.ivGps = null;
    target.tvWifi = null;
    target.tvMobile = null;
    target.tvBluetooth = null;
    target.tvSync = null;
    target.tvSound = null;
    target.tvBrightness = null;
    target.tvTimeout = null;
    target.tvGps = null;

    // The listeners capture target, so removing them drops the views' references to it.
    viewWifi.setOnClickListener(null);
    viewWifi = null;
    viewMobile.setOnClickListener(null);
    viewMobile = null;
    viewBluetooth.setOnClickListener(null);
    viewBluetooth = null;
    viewSync.setOnClickListener(null);
    viewSync = null;
    viewSound.setOnClickListener(null);
    viewSound = null;
    viewBright.setOnClickListener(null);
    viewBright = null;
    viewDelay.setOnClickListener(null);
    viewDelay = null;
    viewGps.setOnClickListener(null);
    viewGps = null;
  }
}
