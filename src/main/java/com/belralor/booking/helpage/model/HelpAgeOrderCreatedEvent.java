package com.belralor.booking.helpage.model;

/**
 * Posted once an elderly-care taxi order has been created, so the address screens that led to it close.
 */
public class HelpAgeOrderCreatedEvent {
}
