/*
 * Non-null user and ride ids, both reassignable after construction.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.travel

class SelfServiceParam(
    var userCid: String,
    var rideId: String
)
