package com.belralor.booking.common.util;

/**
 * Reserved placeholder class.
 */
public final class ReservedUtil {
}
