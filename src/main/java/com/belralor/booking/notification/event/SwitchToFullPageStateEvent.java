package com.belralor.booking.notification.event;

/**
 * Switches the driver home list between its card and full-page states.
 */
public class SwitchToFullPageStateEvent {
    public boolean fullPage;
    public int position;
    public boolean animate;
    public boolean fromUser;

    public SwitchToFullPageStateEvent(boolean fullPage, int position, boolean animate, boolean fromUser) {
        this.fullPage = fullPage;
        this.position = position;
        this.animate = animate;
        this.fromUser = fromUser;
    }
}
