package com.belralor.booking.driver.event;

/**
 * Face check asked for by the electronic verification; posted again after a successful check.
 */
public class ElecVerifyEvent implements IBusEvent {
}
