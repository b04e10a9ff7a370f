/*
 * The six host lifecycle steps that LifecycleDispatcher maps to view callbacks.
 */
package zalvevo.fastcharging.fast.charge.ui.base.view;

public enum  LifecycleEvent {
  ON_CREATE,
  ON_START,
  ON_RESUME,
  ON_PAUSE,
  ON_STOP,
  ON_DESTROY
}
