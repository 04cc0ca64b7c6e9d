/*
 * Bundles four values of independent types into one immutable, serializable value with generated
 * equality, hashing and copy.
 */
package com.belralor.booking.friend.entity

import java.io.Serializable

data class Quadruple<out A, out B, out C, out D>(val first: A,
                                                 val second: B,
                                                 val third: C,
                                                 val fourth: D) : Serializable {
    /**
     * Prints only the values, without field names, e.g. (a, 1, true, null).
     */
    override fun toString(): String {
        return "($first, $second, $third, $fourth)"
    }

}
