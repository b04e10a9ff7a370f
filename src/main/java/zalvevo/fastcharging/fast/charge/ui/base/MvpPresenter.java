package zalvevo.fastcharging.fast.charge.ui.base;

/**
 * The lifecycle a host drives on its presenter. Attaching goes through BasePresenter.attach, so it
 * is not declared here: several presenters implement this interface raw.
 */
public interface MvpPresenter<V extends MvpView> {
    void detach();

    void onStart();

    void onStop();

    void onResume();

    void onPause();
}
