package com.belralor.booking.driver.event;

/**
 * Posted after a gas station coupon was taken; the order detail reloads its gas station data.
 */
public class RefreshGasStationDataEvent {
}
