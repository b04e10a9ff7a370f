/*
 * A FrameLayout base for custom views that own a presenter and follow their host activity's
 * lifecycle. Construction registers the view with a BaseActivity host, creates and attaches the
 * presenter, then calls onInit. Resume, pause and destroy calls are forwarded to the presenter
 * when one exists.
 */
package zalvevo.fastcharging.fast.charge.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.logging.Logger;

import zalvevo.fastcharging.fast.charge.ui.base.BaseActivity;
import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;
import zalvevo.fastcharging.fast.charge.ui.base.MvpPresenter;

public abstract class BasePresenterView<P extends MvpPresenter> extends FrameLayout implements LifecycleAwareView {
  protected P presenter;
  private BaseActivity activity;
  protected Context context;

  public BasePresenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.init(context);
  }

  public BasePresenterView(@NonNull Context context,
      @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.init(context);
  }

  /**
   * Runs from the constructor, so createPresenter and onInit execute before any subclass field
   * initializers.
   */
  private void init(Context context){
    this.context = context;
    // For any other context, activity stays null and the view is not registered for lifecycle
    // calls.
    if(context instanceof BaseActivity){
      this.activity = (BaseActivity) context;
      ((BaseActivity)context).addLifecycleView(this);
    }
    this.initPresenter();
    this.onInit();
  }

  /**
   * Hook for subclasses, called once the presenter has been created.
   */
  protected void onInit(){

  }
   

  public void onStart() {

  }

  public void onResume() {
    if (presenter != null) {
      presenter.onResume();
    }
  }

  public void onPause() {
    if (presenter != null) {
      presenter.onPause();
    }
  }

  public void onStop() {

  }

  public void onDestroy() {
    if (activity != null) {
      activity.hideLoading();
    }
    if (activity != null) {
      activity.hideKeyboard();
    }

    if (presenter != null) {
      // Runs after the host's loading indicator and keyboard are hidden.
      presenter.detach();
    }

  }

  private void initPresenter() {
    try {
      BasePresenter newPresenter = createPresenter();
      if (newPresenter != null) {
        // If creation or attach throws, the error is only logged and presenter stays null, which
        // the lifecycle methods allow.
        newPresenter.attach(this);
        presenter = (P) newPresenter;
      }
    } catch (Exception e) {
      Logger.error(e);
    }
  }

  protected abstract BasePresenter createPresenter();

  public BaseActivity getBaseActivity() {
    return activity;
  }
}
