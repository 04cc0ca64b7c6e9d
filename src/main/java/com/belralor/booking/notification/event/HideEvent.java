package com.belralor.booking.notification.event;

/**
 * The chat input panel is hidden or shown.
 */
public class HideEvent {
    public boolean hide;

    public HideEvent(boolean hide) {
        this.hide = hide;
    }

    public boolean isHide() {
        return hide;
    }
}
