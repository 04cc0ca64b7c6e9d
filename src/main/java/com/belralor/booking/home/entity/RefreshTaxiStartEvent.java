package com.belralor.booking.home.entity;

/**
 * Refreshes the taxi start point on the home page.
 */
public class RefreshTaxiStartEvent {
}
