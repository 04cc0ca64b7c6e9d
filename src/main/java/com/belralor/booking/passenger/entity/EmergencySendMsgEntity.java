package com.belralor.booking.passenger.entity;

/**
 * Bus event posted when a push reports that the emergency message has been sent; it carries no
 * data.
 */
public class EmergencySendMsgEntity {
}
