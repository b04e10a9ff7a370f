/*
 * Watches device state for an attached view: a receiver registered on attach hears bluetooth,
 * ringer mode, wifi network, sync status and location provider broadcasts, and a one-second timer
 * polls battery level and charging state. Each accepted change sends a force-update broadcast and
 * notifies the view. The level and charging fields hold the last seen values, seeded in the
 * constructor, so the timer reports only differences. attachView must run before detachView, which
 * unregisters the receiver and cancels the timer.
 */
package zalvevo.fastcharging.fast.charge.ui.custom;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;
import zalvevo.fastcharging.fast.charge.ui.base.MvpPresenter;
import zalvevo.fastcharging.fast.charge.utils.BatteryUtils;

import com.logging.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class BatteryPresenter<V extends BatteryView>
    extends BasePresenter<V> implements MvpPresenter<V> {

  /**
   * Bound to the looper of the thread that constructs the presenter; timer ticks post their view
   * calls through it so they run there rather than on the Timer thread.
   */
  private Handler handler = new Handler();
  private Timer timer;
  /**
   * Last seen charging state and level, compared on every tick; after construction only the timer
   * thread writes them.
   */
  private boolean charging;
  private int level;

  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null || intent.getAction() == null) {
        return;
      }
      Logger.log("Action: " + intent.getAction());
      // Broadcasts that arrive after detach are logged but otherwise ignored.
      if (!isViewAttached()) {
        return;
      }
      if (intent.getAction()
          .equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
        // A missing state extra gives ERROR, which is not filtered and so still notifies the view.
        int state =
            intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        // Skip transitional bluetooth states
        if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_TURNING_ON) {
          return;
        }
      }
      if (intent.getAction()
          .equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
        NetworkInfo info =
            intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // Without a NetworkInfo extra the event is not filtered and the update still goes out.
        if (info != null) {
          if (NetworkInfo.State.DISCONNECTING.equals(info.getState()) || NetworkInfo.State.CONNECTING
              .equals(info.getState())) {
            return;
          }
        }
      }
      // The force-update broadcast goes out before the view is told which action arrived.
      BatteryPresenter.this.context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
      getView().onActionReceived(intent.getAction());
    }
  };

  @Override
  public void attachView(V view) {
    super.attachView(view);
    registerReceiver();
    startTimer();
  }

  @Override
  public void detachView() {
    // Unregistering a receiver that is not registered throws; catching it lets detach still cancel
    // the timer and detach the view.
    try {
      context.unregisterReceiver(receiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    timer.cancel();
    super.detachView();
  }

  BatteryPresenter(Context context) {
    super(context);
    level = BatteryUtils.getLevel(context);
    charging = BatteryUtils.isCharging(context);
  }

  private void registerReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    filter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
    filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
    // Registered without a handler, so onReceive and its view call run on the main thread.
    context.registerReceiver(receiver, filter);
  }

  // Polls once a second for changes that are not delivered by broadcast
  private void startTimer() {
    // Cancelling any earlier timer keeps a repeated attach from leaving two pollers running.
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    timer = new Timer();
    // First tick after 1000 ms, then one every 1000 ms.
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        if (getView() == null) {
          return;
        }
        int newLevel = BatteryUtils.getLevel(context);
        boolean newCharging = BatteryUtils.isCharging(context);
        // Example: stored level 80, poll reads 79, so level becomes 79 with one view call and one
        // broadcast; the next tick reads 79 and sends nothing. If level and charging both change
        // in one tick, two broadcasts go out.
        if (newLevel != level && isViewAttached()) {
          level = newLevel;
          handler.post(this::notifyBatteryLevelChanged);
          context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
        }
        if (charging != newCharging && isViewAttached()) {
          charging = newCharging;
          handler.post(this::notifyChargingChanged);
          context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
        }
      }

      // Rechecks the view because detach can happen between the post and this run.
      private void notifyBatteryLevelChanged() {
        if (getView() != null) {
          getView().onBatteryLevelChanged();
        }
      }

      private void notifyChargingChanged() {
        if (getView() != null) {
          getView().onChargingChanged();
        }
      }
    }, 1000, 1000);
  }
}
