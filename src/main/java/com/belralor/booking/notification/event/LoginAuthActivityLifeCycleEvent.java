package com.belralor.booking.notification.event;

/**
 * The one-key login page was shown or closed.
 */
public class LoginAuthActivityLifeCycleEvent {
    public boolean isShow;

    public LoginAuthActivityLifeCycleEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
