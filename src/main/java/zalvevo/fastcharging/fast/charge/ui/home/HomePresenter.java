/*
 * Home screen presenter contract; it adds nothing to MvpPresenter.
 */
package zalvevo.fastcharging.fast.charge.ui.home;

import zalvevo.fastcharging.fast.charge.ui.base.MvpPresenter;

public interface HomePresenter extends MvpPresenter {
}
