/*
 * Presenter type for the exit screen; it adds nothing to MvpPresenter.
 */
package zalvevo.fastcharging.fast.charge.ui.asktoexit;

import zalvevo.fastcharging.fast.charge.ui.base.MvpPresenter;

public interface ExitPresenter extends MvpPresenter {
}
