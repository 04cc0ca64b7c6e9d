/*
 * Holds the user, ride and cancel reason, all non-null and read-only.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.travel

class RefuseOrderParam(val userCid: String,
                       val rideId: String,
                       val cancelReason: String) {
}
