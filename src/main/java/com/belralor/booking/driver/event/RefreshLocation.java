package com.belralor.booking.driver.event;

/**
 * The current location should be read again by the pages that show it.
 */
public class RefreshLocation {
}
