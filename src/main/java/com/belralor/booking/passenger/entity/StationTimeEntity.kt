/*
 * Holds one nullable time string with a mutable selection flag that starts unselected.
 */
package com.belralor.booking.passenger.entity

data class StationTimeEntity(val time: String?, var isSelect: Boolean = false)
