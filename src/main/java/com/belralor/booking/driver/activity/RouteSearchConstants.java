/*
 * Declares a final class that holds no fields or methods.
 */
package com.belralor.booking.driver.activity;

public final class RouteSearchConstants {
}
