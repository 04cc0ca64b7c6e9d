package shared.lib.app.bus.event;

/**
 * Whether the passenger home's ad area is showing.
 */
public class AdStateEvent {
    private final boolean adVisible;

    public AdStateEvent(boolean adVisible) {
        this.adVisible = adVisible;
    }

    public boolean isAdVisible() {
        return adVisible;
    }
}
