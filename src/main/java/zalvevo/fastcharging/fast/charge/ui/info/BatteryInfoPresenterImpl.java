/*
 * Presenter that feeds battery snapshots to the battery info view. While started, it listens for
 * the app's battery-changed broadcast and passes each snapshot to updateBatteryInfo if a view is
 * attached. On start it also broadcasts a force-update request so the screen gets data at once,
 * without waiting for the next change. onStart and onStop must be paired, because unregistering a
 * receiver that was never registered throws.
 */
package zalvevo.fastcharging.fast.charge.ui.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;

public class BatteryInfoPresenterImpl<V extends BatteryInfoView> extends BasePresenter<V> implements BatteryInfoPresenter {

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Snapshots received with no attached view are dropped.
            if (intent.getAction().equals("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_CHANGED_SEND") && BatteryInfoPresenterImpl.this.isViewAttached()) {
                BatteryInfoPresenterImpl.this.getView().updateBatteryInfo(intent.getParcelableExtra("BATTERY_INFO_KEY"));
            }
        }
    };
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final Handler handler = new Handler();

    BatteryInfoPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void detachView() {
        super.detachView();

        // Disposing pending subscriptions here stops them from calling into a detached view.
        this.disposables.clear();

    }

    @Override
    public void onStop() {
        super.onStop();
        this.context.unregisterReceiver(this.batteryReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter batteryFilter = new IntentFilter("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_CHANGED_SEND");
        this.context.registerReceiver(this.batteryReceiver, batteryFilter);
        // The request is sent only after the receiver is registered, so the reply it triggers
        // cannot arrive before anything is listening.
        this.context.sendBroadcast(new Intent("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_FORCE_UPDATE"));
    }

}
