/*
 * Binds ExitActivity's six view fields to views found by id under a given root view, and clears
 * them again on unbind. Each lookup fails if the id is missing or the view is not of the field's
 * type.
 */
package zalvevo.fastcharging.fast.charge.ui.asktoexit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.ui.custom.ColorArcProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExitActivity_ViewBinding implements Unbinder {
  private ExitActivity target;

  @UiThread
  public ExitActivity_ViewBinding(ExitActivity target, View source) {
    this.target = target;

    // The quoted field description is used only in the error raised when a lookup fails.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.frMoreDetails = Utils.findRequiredViewAsType(source, R.id.fr_more_details, "field 'frMoreDetails'", FrameLayout.class);
    target.frEmptyBanner = Utils.findRequiredViewAsType(source, R.id.fr_empty_banner, "field 'frEmptyBanner'", FrameLayout.class);
    target.pbTemperature = Utils.findRequiredViewAsType(source, R.id.pb_temperature, "field 'pbTemperature'", ColorArcProgressBar.class);
    target.pbVoltage = Utils.findRequiredViewAsType(source, R.id.pb_voltage, "field 'pbVoltage'", ColorArcProgressBar.class);
    target.pbCapacity = Utils.findRequiredViewAsType(source, R.id.pb_capacity, "field 'pbCapacity'", ColorArcProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExitActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than pass unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ivClose = null;
    target.frMoreDetails = null;
    target.frEmptyBanner = null;
    target.pbTemperature = null;
    target.pbVoltage = null;
    target.pbCapacity = null;
  }
}
