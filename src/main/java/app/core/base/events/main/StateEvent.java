package app.core.base.events.main;

/**
 * A passenger home state change: type 1 the roll view started, type 2 the carpool state resets.
 */
public class StateEvent {
    private final int type;

    public StateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
