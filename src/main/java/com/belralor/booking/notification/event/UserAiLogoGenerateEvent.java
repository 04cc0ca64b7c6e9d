package com.belralor.booking.notification.event;

/**
 * Status of the AI avatar generation (push).
 */
public class UserAiLogoGenerateEvent {
    public String status;

    public UserAiLogoGenerateEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
