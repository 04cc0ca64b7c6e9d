package com.belralor.booking.driver.event;

/**
 * The order push switch as set on the remind settings page (0 off, otherwise on).
 */
public class RemindSettingEvent {
    private int isSwitchOpen;

    public RemindSettingEvent(int isSwitchOpen) {
        this.isSwitchOpen = isSwitchOpen;
    }

    public int getIsSwitchOpen() {
        return isSwitchOpen;
    }
}
