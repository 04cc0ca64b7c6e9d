/*
 * Holds one integer, odtId, as an immutable value with generated equality and copy.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.seat

data class DriverLocationListParams(
    val odtId: Int
)
