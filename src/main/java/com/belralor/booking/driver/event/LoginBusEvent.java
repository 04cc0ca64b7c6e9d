package com.belralor.booking.driver.event;

/**
 * A login step that needs a face check first; the check identifies the user by this phone number.
 */
public interface LoginBusEvent extends IBusEvent {
    String getPhoneNumber();
}
