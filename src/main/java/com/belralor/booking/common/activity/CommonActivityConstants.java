/*
 * Declares an empty final class with no fields or methods.
 */
package com.belralor.booking.common.activity;

public final class CommonActivityConstants {
}
