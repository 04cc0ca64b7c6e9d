package app.main.common.event.bus;

/**
 * Tells subscribers whether the logged-in content should now be visible.
 */
public class VisibilityEvent {
    public final boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
