/*
 * Holds read-only userCid, rideId and thankFeeType; with no defaults, @JvmOverloads adds no
 * shorter constructor.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.radar

class GetThankFeeInfoParam @JvmOverloads constructor(val userCid: String,
                           val rideId: Long,
                           val thankFeeType: Int) {
}
