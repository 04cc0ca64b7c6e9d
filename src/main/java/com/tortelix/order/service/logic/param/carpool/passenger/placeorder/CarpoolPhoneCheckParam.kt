/*
 * Holds userCid and passengerPhone as two required, read-only strings.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.placeorder

class CarpoolPhoneCheckParam (val userCid:String,val passengerPhone:String)
