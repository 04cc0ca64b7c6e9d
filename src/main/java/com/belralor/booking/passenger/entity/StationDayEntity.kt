/*
 * Holds one day's nullable day, week and date strings, its replaceable time-slot list, and an
 * unselected-by-default flag.
 */
package com.belralor.booking.passenger.entity

data class StationDayEntity(
    val day: String?,
    val week: String?,
    val date: String?,
    var timeList: MutableList<StationTimeEntity>?,
    var isSelect: Boolean = false
)
