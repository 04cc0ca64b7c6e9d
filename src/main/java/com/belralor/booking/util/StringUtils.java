/*
 * Declares an empty final utility class with no members.
 */
package com.belralor.booking.util;

public final class StringUtils {

}
