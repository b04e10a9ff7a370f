/*
 * Presenter for the home view: it forwards app battery broadcasts and an event-bus optimize
 * request to whichever view is attached. The receiver is registered in onStart and removed in
 * onStop, so each onStop must follow a matching onStart, because Android throws when unregistering
 * a receiver that is not registered. Event-bus registration follows attachView and detachView
 * instead, so these two lifecycles are independent.
 */
package zalvevo.fastcharging.fast.charge.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import zalvevo.fastcharging.fast.charge.events.ChargeEvent;
import zalvevo.fastcharging.fast.charge.events.EventMessage;
import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePresenterImpl <V extends HomeView> extends BasePresenter<V> implements HomePresenter {

    private BroadcastReceiver batteryReceiver;
    private final io.reactivex.disposables.CompositeDisposable disposables;
    private final Handler handler;

    HomePresenterImpl(Context context) {
        super(context);
        this.batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive while no view is attached are dropped rather than queued.
                if (intent.getAction().equals("zalvevo.fastcharging.fast.charge.ACTION_BATTERY_CHANGED_SEND")
                        && HomePresenterImpl.this.isViewAttached()
                ) {
                    // The battery data travels as a Parcelable extra under this key and is passed
                    // on unchanged.
                    HomePresenterImpl.this.getView().showBatteryInfo(intent.getParcelableExtra("BATTERY_INFO_KEY"));
                }
            }
        };
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.handler = new Handler();
    }

    @Override
    public void attachView(V v) {
        super.attachView(v);
        // Registering with the default bus is what lets onMessageEvent receive posts; detachView
        // must undo it, or the bus keeps a reference to this presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        // clear disposes any pending subscriptions but leaves the container usable if a view is
        // attached again.
        this.disposables.clear();
        EventBus.getDefault().unregister(this);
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
    }


    /**
     * Delivered on the main thread, so the view can be touched directly; every other event type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.type == ChargeEvent.START_OPTIMIZE) {
            if (this.isViewAttached())
                getView().openOptimize(false);
        }
    }

}
