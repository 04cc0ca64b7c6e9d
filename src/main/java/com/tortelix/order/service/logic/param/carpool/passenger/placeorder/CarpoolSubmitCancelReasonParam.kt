/*
 * Carries ids and reason strings, an Int role and three nullable extras.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.placeorder

class CarpoolSubmitCancelReasonParam(val userId:String,val rideId:String,val reasonId:String,val cancelReason:String,val role:Int,val reasonContent:String?,val center_longitude:String?,val center_latitude:String?)
