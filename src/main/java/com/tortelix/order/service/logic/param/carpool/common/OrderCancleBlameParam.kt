/*
 * Mutable holder of userCid, rideId and an integer role, all required.
 */
package com.tortelix.order.service.logic.param.carpool.common

class OrderCancleBlameParam @JvmOverloads constructor(
     var userCid: String,//	string
     var rideId: String,//			string
     var role: Int  //	int
    )
