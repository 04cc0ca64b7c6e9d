package com.belralor.booking.passenger.event;

/**
 * Posted after the driver's cars changed (default car switched, car added or removed), so views
 * showing the current car reload it.
 */
public class CarInfoRefreshEvent {
}
