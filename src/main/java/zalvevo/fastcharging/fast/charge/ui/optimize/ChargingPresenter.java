/*
 * Forwards the app's battery broadcast to the view's showBatteryInfo, EventBus SEND_MESSAGE events
 * to showScanStatus, and timer ticks to onOptimizeStep. attach() registers the receiver and the
 * bus subscriber, and detach() undoes both and stops the timer. detach() unregisters both without
 * checking, so it expects attach() to have run first. The bus handler runs on the main thread, but
 * the timer runs on its own thread.
 */
package zalvevo.fastcharging.fast.charge.ui.optimize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import zalvevo.fastcharging.fast.charge.data.models.BatteryInfo;
import zalvevo.fastcharging.fast.charge.events.ChargeEvent;
import zalvevo.fastcharging.fast.charge.events.EventMessage;
import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the charging screen. It forwards battery broadcasts and bus messages to the view,
 * and runs a tick counter from startScanning() until detach().
 */
public class ChargingPresenter<V extends OptimizeView> extends BasePresenter<V> implements OptimizePresenter<V> {

    private Timer timer;

    /**
     * The filter in registerBatteryReceiver admits only this action, so the check matches that
     * filter. The payload is the parcelable under BATTERY_INFO_KEY.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_CHANGED_SEND")) {
                BatteryInfo info = intent.getParcelableExtra("BATTERY_INFO_KEY");
                getView().showBatteryInfo(info);
            }
        }
    };
    /**
     * Number of ticks delivered to the view. startScanning resets it, and only the timer thread
     * increments it.
     */
    int step = 0;

    ChargingPresenter(Context context) {
        super(context);
    }

    @Override
    public void attach(V view) {
        super.attach(view);
        registerBatteryReceiver();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        // Runs while the view is still attached, before super.detach(). The charging-active flag
        // is then cleared and every listener is torn down.
        if (getView() != null) getView().onScanStopped();
        super.detach();
        AppPrefs.setChargingActive(context, false);
        context.unregisterReceiver(batteryReceiver);
        if (timer != null) timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    private void registerBatteryReceiver() {
        IntentFilter intentFilter = new IntentFilter("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_CHANGED_SEND");
        context.registerReceiver(batteryReceiver, intentFilter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        // Other event types are ignored. String.valueOf accepts any argument type, so args[0] may
        // be a number or text.
        if (msg.type == ChargeEvent.SEND_MESSAGE) {
            if (isViewAttached()) getView().showScanStatus(String.valueOf(msg.args[0]));
        }
    }

    @Override
    public void startScanning() {
        // Cancelling the old timer keeps repeated calls from running two tick streams at once. The
        // count restarts, so the first delivered step is 1.
        if (timer != null) timer.cancel();
        step = 0;
        timer = new Timer();
        // The first tick comes after 1000 ms and each later one 800 ms after the previous. For
        // example, step 3 arrives at about 1000 + 2 × 800 = 2600 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, not the main thread, so the view is read
                // once: detach() may clear it meanwhile. The counter only advances while a view is
                // attached.
                V view = getView();
                if (view != null) {
                    step++;
                    view.onOptimizeStep(step);
                }
            }
        }, 1000, 800);
    }
}
