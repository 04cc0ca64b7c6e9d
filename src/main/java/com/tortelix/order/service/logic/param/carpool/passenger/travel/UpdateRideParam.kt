/*
 * etaLeftSecond is outside the constructor, so it stays null until assigned.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.travel

class UpdateRideParam(
   var userCid: String,
   val rideId: String,
   val status: String,
   val role: String
) {
    /**
     * 剩余到达时间秒
     */
    var etaLeftSecond: String? = null
}
