package app.core.base.bus.event;

/**
 * Switch between the inner-city (isInner) and the cross-city route list on the driver home page.
 */
public class RouteSwitchEvent {

    public final boolean isInner;

    public RouteSwitchEvent(boolean isInner) {
        this.isInner = isInner;
    }
}
