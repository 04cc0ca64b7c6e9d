/*
 * Holds a shared integer dialog type constant; the default type is 1.
 */
package com.belralor.booking.dialog

object DialogConstants {
    const val TYPE_DEFAULT = 1
}
