/*
 * Read-only values for a thank fee addition; Java callers may omit trailing source and driverCid,
 * which then take their Kotlin defaults.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.radar

class AddThankFeeParam @JvmOverloads constructor(
    val userId: String,
    val rideId: Long,
    val addThankFee: Int,
    val source: Int = 0,
    val driverCid: String = ""
) {
}
