package com.belralor.booking.notification.event;

/**
 * A city tab of the driver's temporary routes was clicked (inner city or inter city).
 */
public class TemporaryRouteCityClickEvent {
    public boolean isInnerCityClicked;

    public TemporaryRouteCityClickEvent(boolean isInnerCityClicked) {
        this.isInnerCityClicked = isInnerCityClicked;
    }
}
