/*
 * Event kinds posted on EventBus; the receiver posts LOCALE_CHANGED directly.
 */
package zalvevo.fastcharging.fast.charge.events;

public enum ChargeEvent {
    SEND_MESSAGE,
    START_OPTIMIZE,
    LOCALE_CHANGED,
}
