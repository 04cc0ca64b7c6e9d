package com.belralor.booking.home.entity;

/**
 * Refreshes the fixed part of the passenger home page.
 */
public class RefreshHomeFixedEvent {
}
