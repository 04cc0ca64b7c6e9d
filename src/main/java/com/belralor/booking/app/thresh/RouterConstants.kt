/*
 * Holds UNSET, the -1 value meaning no jumpType was passed.
 */
package com.belralor.booking.app.thresh

object RouterConstants {
    val UNSET = -1
}
