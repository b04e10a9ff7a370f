package zalvevo.fastcharging.fast.charge.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import zalvevo.fastcharging.fast.charge.utils.links.LinkActions;

/**
 * Creates the presenter from createPresenter (null means none) in onCreate, attaches it to this
 * fragment, drives its lifecycle and detaches it in onDestroy. context is set in onAttach, so
 * createPresenter can use it.
 */
public abstract class BaseFragment<P extends MvpPresenter> extends Fragment implements MvpView {
    protected Context context;
    protected P presenter;

    protected abstract BasePresenter createPresenter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BasePresenter newPresenter = createPresenter();
        if (newPresenter != null) {
            newPresenter.attach(this);
            presenter = (P) newPresenter;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * No promotion is served, so the promotion views stay hidden.
     */
    protected void setupAdView(View promotionView) {
        promotionView.setVisibility(View.GONE);
    }

    protected void setupPromotionAds(View promotionView) {
        promotionView.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE, so a promotion row keeps its place in the layout.
     */
    protected void loadPromotionAds(View promotionView) {
        promotionView.setVisibility(View.INVISIBLE);
    }

    protected void openPromotionAds() {
        LinkActions.openMoreApps(context);
    }

    protected void onPromotionAdsClick() {
        openPromotionAds();
    }
}
