package com.belralor.booking.driver.event;

/**
 * Carried by a withdraw request; when the server asks for a face check first, it is posted again
 * after the check and the withdraw is sent once more.
 */
public class WithdrawEvent implements IBusEvent {
}
