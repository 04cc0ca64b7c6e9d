package app.base.core.bus.events;

/**
 * The number of the driver's passenger to-dos, as the home data reported it.
 */
public class PassengerTodoCountEvent {
    private final int count;

    public PassengerTodoCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
