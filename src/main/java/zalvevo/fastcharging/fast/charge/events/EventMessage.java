/*
 * Pairs an event kind with its arguments; passing no arguments gives an empty array.
 */
package zalvevo.fastcharging.fast.charge.events;

public class EventMessage {
    public ChargeEvent type;
    public Object[] args;


    public EventMessage(ChargeEvent type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
