/*
 * Adds the onCreate callback that LifecycleDispatcher calls for ON_CREATE.
 */
package zalvevo.fastcharging.fast.charge.ui.base.view;

import zalvevo.fastcharging.fast.charge.ui.base.MvpView;

public interface LifecycleAwareView extends MvpView {
    void onCreate();
}
