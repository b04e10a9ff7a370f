/*
 * Binds the splash layout's RelativeLayout into SplashActivity.mRllSplash when constructed, and
 * clears that field on unbind.
 */
package zalvevo.fastcharging.fast.charge.ui.splash;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import zalvevo.fastcharging.fast.charge.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the layout has no view with this id or it is not a
    // RelativeLayout.
    target.mRllSplash = Utils.findRequiredViewAsType(source, R.id.rll_splash, "field 'mRllSplash'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // The target is cleared first, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRllSplash = null;
  }
}
