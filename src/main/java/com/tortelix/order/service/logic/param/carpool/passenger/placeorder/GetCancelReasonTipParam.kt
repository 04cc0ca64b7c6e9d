/*
 * Holds two required strings, userCid and rideId, with no defaults.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.placeorder

class GetCancelReasonTipParam (val userCid:String,val rideId:String)
