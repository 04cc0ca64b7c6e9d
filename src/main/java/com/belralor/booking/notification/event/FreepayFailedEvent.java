package com.belralor.booking.notification.event;

/**
 * Password-free payment failed; message is shown to the user, freeType names the kind.
 */
public class FreepayFailedEvent {
    public String message;
    public String freeType;

    public FreepayFailedEvent(String message, String freeType) {
        this.message = message;
        this.freeType = freeType;
    }
}
