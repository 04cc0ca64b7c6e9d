package com.belralor.booking.notification.event;

import android.os.Bundle;

/**
 * A named app-wide notification (the action) with its optional arguments.
 */
public class NotifyEvent {
    public String action;
    public Bundle bundle;

    public NotifyEvent(String action, Bundle bundle) {
        this.action = action;
        this.bundle = bundle;
    }

    public String getAction() {
        return action;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
