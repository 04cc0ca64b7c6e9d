package app.shared.base.bus.event;

/**
 * Chat state change seen by the driver home page: type 1 defers the home tasks to the next
 * resume, type 2 runs them at once.
 */
public class ChatEvent {

    private final int type;

    public ChatEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
