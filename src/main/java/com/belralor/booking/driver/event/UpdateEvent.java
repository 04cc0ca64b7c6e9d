package com.belralor.booking.driver.event;

/**
 * Posted after a driver's route or bidding changed; the order detail screen reloads on it.
 */
public class UpdateEvent {
}
