package com.belralor.booking.driver.event;

/**
 * Carried through the face check started before notifying the passenger that the trip starts;
 * posted again after the check passed, so the on-ride page goes on with the notice.
 */
public class NotifyStartEvent implements IBusEvent {
}
