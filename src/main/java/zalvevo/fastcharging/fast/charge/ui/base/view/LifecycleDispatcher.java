/*
 * Holds views in insertion order; none are ever removed, so each view added keeps receiving
 * events.
 */
package zalvevo.fastcharging.fast.charge.ui.base.view;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher {
  private final List<BasePresenterView> views = new ArrayList();

  public void addView(BasePresenterView view) {
    // Duplicates are not filtered, so a view added twice receives every event twice.
    this.views.add(view);
  }

  // Forwards a host lifecycle event to every registered view.
  public void dispatch(LifecycleEvent event) {
    if (this.views == null)
      return;
    // The size is read again on each pass, so views added during a dispatch are also called.
    for (int i = 0; i < this.views.size(); i++) {
      if (event == LifecycleEvent.ON_CREATE) {
          this.views.get(i).onCreate();
      } else if (event == LifecycleEvent.ON_START) {
          this.views.get(i).onStart();
      } else if (event == LifecycleEvent.ON_RESUME) {
          this.views.get(i).onResume();
      } else if (event == LifecycleEvent.ON_PAUSE) {
          this.views.get(i).onPause();
      } else if (event == LifecycleEvent.ON_STOP) {
          this.views.get(i).onStop();
      } else if (event == LifecycleEvent.ON_DESTROY) {
          this.views.get(i).onDestroy();
      }
    }
  }
}
