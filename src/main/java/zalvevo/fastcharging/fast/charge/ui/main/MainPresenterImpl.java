/*
 * Handles MainActivity's back press at the root. When RateLib shows its rate dialog, a runnable
 * polls every 100 ms until RateLib reports it finished, finishes the activity if exit was
 * requested, and resets both flags for the next round. Otherwise the stored preference picks
 * between asking the view to confirm exit and finishing at once. While attached, the presenter is
 * registered on the default EventBus so a LOCALE_CHANGED ChargeEvent finishes the activity. The
 * context is cast to Activity, so it must be an activity, as MainActivity passes this.
 */
package zalvevo.fastcharging.fast.charge.ui.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.data.DataManager;
import zalvevo.fastcharging.fast.charge.events.ChargeEvent;
import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;
import zalvevo.tool.ratelib.RateLib;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainPresenterImpl<V extends MainView> extends BasePresenter<V> implements MainPresenter<V> {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler handler = new Handler();

    // Polls until the rate dialog is done, then finishes the activity if requested
    private Runnable rateCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (RateLib.isFinished()) {
                // Nothing is queued while run executes, so this only guards against a second
                // scheduleRateCheck having posted another copy.
                handler.removeCallbacks(rateCheckRunnable);
                if (RateLib.isExitRequested()) {
                    ((Activity) context).finish();
                }
                RateLib.setExitRequested(false);
                RateLib.setFinished(false);
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    MainPresenterImpl(Context context) {
        super(context);


    }


    @Override
    public void onInterstitialRequested() {
        if (isViewAttached()) {
            getView().onGoogleInterstitialCheck();
        }
    }


    @Override
    public void onBackPressed() {
        // A true result means the dialog is showing, so exit waits for the polling runnable
        // instead of happening here.
        if (RateLib.showRateDialog(context, 1, "support@app.example", context.getString(R.string.app_name))) {
            scheduleRateCheck();
        } else {
            // The exit dialog's never-show-again checkbox sets this preference.
            if (DataManager.getInstance().getPreferences().isShowExitDialog()) {
                if (isViewAttached()) {
                    getView().confirmExit();
                }
            } else {
                ((Activity) context).finish();
            }
        }
    }

    private void scheduleRateCheck() {
        handler.postDelayed(rateCheckRunnable, 100);
    }

    @Override
    public void onAttach(V view) {
        super.onAttach(view);
        // Paired with unregister in onDetach; EventBus rejects registering the same subscriber
        // twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        disposables.clear();
        // Cancels pending polling so a detached presenter does not finish the activity later.
        handler.removeCallbacks(rateCheckRunnable);
    }



    @Subscribe
    public void onEvent(ChargeEvent event) {
        if (event == ChargeEvent.LOCALE_CHANGED) {
            ((Activity) context).finish();
        }

    }

}
