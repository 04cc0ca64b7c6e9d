package com.belralor.booking.passenger.entity

import java.io.Serializable

/**
 * Station-ride price breakdown shown by PriceDetailDialog: total, fixed price per seat, seat
 * count and subsidy (0 when there is none).
 */
class PStationPriceDetailModel(
    var totalPrice: Double = 0.0,
    var singleFixedPrice: Double = 0.0,
    var seatNum: Int = 0,
    var subsidyPrice: Double = 0.0
) : Serializable
