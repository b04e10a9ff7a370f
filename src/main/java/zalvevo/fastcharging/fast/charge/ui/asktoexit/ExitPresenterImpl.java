/*
 * Feeds battery readings to an ExitView and drives a periodic refresh. Between onResume and
 * onPause a receiver forwards the BatteryInfo extra of each battery-changed broadcast to the view
 * while one is attached, and onResume also sends a force-update broadcast. attach starts a
 * one-second timer and detach cancels it.
 */
package zalvevo.fastcharging.fast.charge.ui.asktoexit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;
import zalvevo.fastcharging.fast.charge.utils.PreferenceUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Timer;
import java.util.TimerTask;

public class ExitPresenterImpl<V extends ExitView> extends BasePresenter<V> implements ExitPresenter {
  private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The isViewAttached check keeps late broadcasts from reaching a detached view.
      if (intent.getAction().equals("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_CHANGED_SEND") && ExitPresenterImpl.this.isViewAttached()) {
        ExitPresenterImpl.this.getView().updateBatteryInfo(
            intent.getParcelableExtra("BATTERY_INFO_KEY"));
      }
    }
  };
  private final CompositeDisposable disposables;
  private final Handler handler;
  private Timer timer;

  ExitPresenterImpl(Context context) {
    super(context);
    disposables = new CompositeDisposable();
    handler = new Handler();
    timer = new Timer();
  }

  @Override
  public void attach(V view) {
    super.attach(view);

    // Asks the view to refresh once per second.
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        // A forced refresh overrides the pause; this runs on the Timer's own thread, not the main
        // thread.
        if((!PreferenceUtils.isRefreshPaused(context) || PreferenceUtils.isForceRefreshEnabled(context))
            && getView()!=null){
          getView().refresh();
        }
      }
    }, 1000, 1000);
  }

  @Override
  public void detach() {
    super.detach();

    disposables.clear();
    // A cancelled Timer rejects new tasks, so this presenter cannot be attached again after
    // detach.
    timer.cancel();
  }

  @Override
  public void onPause() {
    super.onPause();

    // Must follow a matching onResume, since unregistering a receiver that isn't registered
    // throws.
    context.unregisterReceiver(batteryReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    IntentFilter filter = new IntentFilter("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_CHANGED_SEND");
    context.registerReceiver(batteryReceiver, filter);

    context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
  }
}
