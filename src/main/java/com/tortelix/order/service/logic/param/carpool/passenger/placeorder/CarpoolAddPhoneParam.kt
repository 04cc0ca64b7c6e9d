/*
 * Holds userCid, rideId and phone as three required, read-only strings.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.placeorder

class CarpoolAddPhoneParam(val userCid:String,val rideId:String,val phone:String)
