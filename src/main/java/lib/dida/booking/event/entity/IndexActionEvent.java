package lib.dida.booking.event.entity;

/**
 * Asks the home page to run an action; data is the action's payload.
 */
public class IndexActionEvent {
    public String data;

    public IndexActionEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
