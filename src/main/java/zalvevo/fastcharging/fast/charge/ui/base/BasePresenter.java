package zalvevo.fastcharging.fast.charge.ui.base;

import android.content.Context;

/**
 * Keeps the context and the attached view. attach runs attachView, which runs onAttach; detach runs
 * detachView, which runs onDetach. Subclasses override any of them and call super.
 */
public class BasePresenter<V extends MvpView> {
    protected Context context;
    private V view;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void attach(V view) {
        attachView(view);
    }

    public void attachView(V view) {
        this.view = view;
        onAttach(view);
    }

    public void onAttach(V view) {
    }

    public void detach() {
        detachView();
    }

    public void detachView() {
        this.view = null;
        onDetach();
    }

    public void onDetach() {
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Null once detached.
     */
    public V getView() {
        return view;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
