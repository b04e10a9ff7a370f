package zalvevo.fastcharging.fast.charge.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.ui.base.view.BasePresenterView;
import zalvevo.fastcharging.fast.charge.ui.base.view.LifecycleDispatcher;
import zalvevo.fastcharging.fast.charge.ui.base.view.LifecycleEvent;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;
import zalvevo.fastcharging.fast.charge.utils.ConvertUtils;
import zalvevo.fastcharging.fast.charge.utils.ads.GoogleAdHelper;

/**
 * Creates the presenter from createPresenter (null means none), attaches it to this activity and
 * drives its lifecycle, and forwards the lifecycle to views added with addLifecycleView. The app's
 * foreground state is saved on resume and pause, and the app's exit broadcast finishes the activity.
 */
public abstract class BaseActivity<P extends MvpPresenter> extends AppCompatActivity implements MvpView {
    protected Context context;
    protected P presenter;
    private final LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher();

    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    protected abstract BasePresenter createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BasePresenter newPresenter = createPresenter();
        if (newPresenter != null) {
            newPresenter.attach(this);
            presenter = (P) newPresenter;
        }
        ContextCompat.registerReceiver(this, exitReceiver,
                new IntentFilter("zalvevo.fastcharging.fast.charge.ACTION_EXIT_APP"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Runs after the subclass's onCreate, so the views of its content are already added.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        lifecycleDispatcher.dispatch(LifecycleEvent.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
        lifecycleDispatcher.dispatch(LifecycleEvent.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPrefs.setAppForeground(context, true);
        if (presenter != null) {
            presenter.onResume();
        }
        lifecycleDispatcher.dispatch(LifecycleEvent.ON_RESUME);
    }

    /**
     * The foreground flag is cleared here rather than in onStop: the next activity's onResume comes
     * after this, so moving between screens leaves it set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppPrefs.setAppForeground(context, false);
        if (presenter != null) {
            presenter.onPause();
        }
        lifecycleDispatcher.dispatch(LifecycleEvent.ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
        lifecycleDispatcher.dispatch(LifecycleEvent.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        lifecycleDispatcher.dispatch(LifecycleEvent.ON_DESTROY);
        if (presenter != null) {
            presenter.detach();
        }
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    public void addLifecycleView(BasePresenterView view) {
        lifecycleDispatcher.addView(view);
    }

    public Context getContext() {
        return context;
    }

    public Context getActivityContext() {
        return this;
    }

    /**
     * Hides the loading view of the content, when it has one.
     */
    public void hideLoading() {
        View loading = findViewById(R.id.progress_loading);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected boolean isBannerEnabled() {
        return ConvertUtils.isBannerEnabled(context);
    }

    public void loadBanner(ViewGroup container) {
        showBanner(container);
    }

    /**
     * Does nothing when banners are off. The ad stand-in serves no banner, so the container stays
     * empty.
     */
    public void showBanner(ViewGroup container) {
        if (isBannerEnabled()) {
            GoogleAdHelper.addAdView(container, null);
        }
    }
}
