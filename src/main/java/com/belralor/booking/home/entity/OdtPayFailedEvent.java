package com.belralor.booking.home.entity;

/**
 * Paying an order in advance failed.
 */
public class OdtPayFailedEvent {
}
