/*
 * Holds three required, read-only strings: userCid, role and rideId.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.placeorder

class GetCancelReasonListParam (val userCid:String,val role:String,val rideId:String)
