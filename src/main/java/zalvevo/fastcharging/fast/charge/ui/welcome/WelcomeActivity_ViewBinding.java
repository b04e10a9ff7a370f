/*
 * Binds the welcome layout's button into WelcomeActivity.mBtnGotIt when constructed, and clears it
 * on unbind.
 */
package zalvevo.fastcharging.fast.charge.ui.welcome;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import zalvevo.fastcharging.fast.charge.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a Button.
    target.mBtnGotIt = Utils.findRequiredViewAsType(source, R.id.btn_got_it, "field 'mBtnGotIt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field is nulled here; the click listener set on the button stays attached.
    target.mBtnGotIt = null;
  }
}
