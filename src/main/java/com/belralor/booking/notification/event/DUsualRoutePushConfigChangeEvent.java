package com.belralor.booking.notification.event;

/**
 * The order push settings of a driver usual route changed.
 */
public class DUsualRoutePushConfigChangeEvent {
    public long usualRouteId;
    public int pushState;
    public int pushDays;

    public DUsualRoutePushConfigChangeEvent(long usualRouteId, int pushState, int pushDays) {
        this.usualRouteId = usualRouteId;
        this.pushState = pushState;
        this.pushDays = pushDays;
    }
}
