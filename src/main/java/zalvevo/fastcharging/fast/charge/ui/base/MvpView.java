package zalvevo.fastcharging.fast.charge.ui.base;

/**
 * Marks a view that a presenter can be attached to.
 */
public interface MvpView {
}
