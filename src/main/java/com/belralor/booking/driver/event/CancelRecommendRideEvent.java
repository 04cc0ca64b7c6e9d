package com.belralor.booking.driver.event;

/**
 * Posted after the server accepted cancelling a recommended ride; the package page closes.
 */
public class CancelRecommendRideEvent {
}
