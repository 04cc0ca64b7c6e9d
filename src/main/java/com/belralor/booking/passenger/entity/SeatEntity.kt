package com.belralor.booking.passenger.entity

/**
 * One seat-count choice of the choose-seat dialog: its label, the seat count it stands for and
 * whether it is the selected one.
 */
class SeatEntity(val title: String, val type: Int, var isSelect: Boolean)
