/*
 * Event carrying one bound flag, which is true unless set false through the one-argument
 * constructor or setBound.
 */
package com.belralor.booking.setting.entity;

public class BindWebchatNotifyEvent {
    private boolean isBound = true;

    public BindWebchatNotifyEvent() {
    }

    public boolean isBound() {
        return isBound;
    }

    public void setBound(boolean bound) {
        isBound = bound;
    }

    public BindWebchatNotifyEvent(boolean isBound){
        this.isBound = isBound;
    }
}
