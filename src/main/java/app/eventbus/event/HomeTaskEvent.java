package app.eventbus.event;

/**
 * Asks the driver home page to run its task chain: type 1 on the next visible resume, type 2 at
 * once, reloading the home child's tasks.
 */
public class HomeTaskEvent {
    private final int type;

    public HomeTaskEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
