/*
 * Shows a battery summary over the lock screen and turns the screen on, using three arc gauges for
 * temperature, voltage and capacity. ExitPresenterImpl, made in createPresenter, delivers
 * BatteryInfo objects to updateBatteryInfo, and onResume sends a force-update broadcast so a
 * reading can arrive soon. The screen closes when power connects, on the close icon, after two
 * back presses, or when the details frame opens MainActivity. The power receiver lives from
 * onCreate to onDestroy, so those two calls must stay paired.
 */
package zalvevo.fastcharging.fast.charge.ui.asktoexit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.data.models.BatteryInfo;
import zalvevo.fastcharging.fast.charge.ui.base.BaseActivity;
import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;
import zalvevo.fastcharging.fast.charge.ui.custom.ColorArcProgressBar;
import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;
import zalvevo.fastcharging.fast.charge.utils.BatteryUtils;
import zalvevo.fastcharging.fast.charge.utils.PreferenceUtils;
import zalvevo.fastcharging.fast.charge.utils.ConvertUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;

public class ExitActivity extends BaseActivity<ExitPresenter>
    implements View.OnClickListener, ExitView {
  @BindView(R.id.iv_close)
  ImageView ivClose;

  @BindView(R.id.fr_more_details)
  FrameLayout frMoreDetails;

  @BindView(R.id.fr_empty_banner)
  FrameLayout frEmptyBanner;

  @BindView(R.id.pb_temperature)
  ColorArcProgressBar pbTemperature;

  @BindView(R.id.pb_voltage)
  ColorArcProgressBar pbVoltage;

  @BindView(R.id.pb_capacity)
  ColorArcProgressBar pbCapacity;

  private BatteryInfo batteryInfo;

  private BroadcastReceiver exitReceiver;

  /**
   * Set by the first back press and cleared in onResume, so a return to the screen asks for
   * confirmation again.
   */
  boolean backPressed = false;

  @Override
  protected BasePresenter createPresenter() {
    return new ExitPresenterImpl<>(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    setContentView(R.layout.baz_activity_exit);
    ButterKnife.bind(this);
    batteryInfo = new BatteryInfo();

    ivClose.setOnClickListener(this::onClick);
    frMoreDetails.setOnClickListener(this::onClick);

    // The label is picked from temp_units by the stored unit index, which must be within that
    // array's bounds.
    pbTemperature.setUnit(
        StringUtils.getStringArray(R.array.temp_units)[PreferenceUtils.getTemperatureUnit(context)]);

    // The maximum is the full battery capacity, the same scale as the charge values set in
    // updateBatteryInfo.
    pbCapacity.setMaxValues((float) BatteryUtils.getBatteryCapacity(context));

    // batteryInfo is freshly constructed here, so the gauge starts at the unread default voltage
    // -1, divided by 1000 (later updates show 4200 as 4.2).
    pbVoltage.setCurrentValues((float) batteryInfo.voltage / 1000);

    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_POWER_CONNECTED);
    // Any power-connected broadcast closes this screen with a fade.
    exitReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        finish();
        overridePendingTransition(R.anim.baz_fade_in, R.anim.baz_fade_out);
      }
    };
    registerReceiver(exitReceiver, filter);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_close:
        // Calls the superclass back handling directly, so the close icon skips the double-press
        // check in onBackPressed.
        super.onBackPressed();
        overridePendingTransition(R.anim.baz_fade_in, R.anim.baz_fade_out);
        break;

      case R.id.fr_more_details:
        // Finishing after the start removes this screen, so back from MainActivity does not return
        // here.
        startActivity(new Intent(context, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.baz_fade_in, R.anim.baz_fade_out);
        break;

      default:
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    loadBanner(frEmptyBanner);

    backPressed = false;
    context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(exitReceiver);
  }

  @Override
  public void updateBatteryInfo(BatteryInfo info) {
    // The unit is read again on every update, so a changed preference shows without recreating the
    // screen.
    pbTemperature.setUnit(StringUtils.getStringArray(R.array.temp_units)[PreferenceUtils.getTemperatureUnit(context)]);
    // With unit index 0 the gauge tops out at 100. Any other unit converts 100 through
    // ConvertUtils, so the maximum matches the displayed unit.
    pbTemperature.setMaxValues(PreferenceUtils.getTemperatureUnit(context) != 0 ? ConvertUtils.toFahrenheit(100.0F) : 100.0F);
    pbTemperature.setCurrentValues(info.getTemperature());

    pbVoltage.setCurrentValues((float) info.voltage / 1000);

    // Turns the percentage level into charge on the capacity scale, e.g. level 50 with capacity
    // 4000 gives round(50*4000/100) = 2000.
    pbCapacity.setCurrentValues(Math.round(((double) info.level)*BatteryUtils.getBatteryCapacity(context)/100));
  }

  /**
   * Called from the presenter's timer thread; this screen draws only from updateBatteryInfo.
   */
  @Override
  public void refresh() {

  }

  @Override
  public void onBackPressed() {
    // The first press only sets backPressed and shows a toast; the second exits with a fade.
    if (backPressed) {
      super.onBackPressed();
      overridePendingTransition(R.anim.baz_fade_in, R.anim.baz_fade_out);
    } else {
      backPressed = true;
      Toast.makeText(this, "Please click BACK again to exit screen", Toast.LENGTH_SHORT).show();
    }
  }
}
