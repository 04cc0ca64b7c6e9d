/*
 * Gathers the inputs for placing one order into a single object. It has nine required strings,
 * many optional location, timing and area strings, and a few Int flags. It is a plain class, not a
 * data class, so equality is by reference. Its last four fields are vars that can change after
 * construction.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.placeorder

/**
 * Price, tipPrice and other required values come after defaulted ones, so a caller that leaves out
 * the start and end fields must pass arguments by name. zhiMaPayStatus defaults to "0", mapType to
 * 1, and helpRide and ecoRideType to 0.
 */
class PassengerPlaceOrderParam(
    val userCid:String,
    val startLongitude:String? = null,
    val startLatitude:String? = null,
    val startAddress:String?= null,
    val startLongAddress:String? = null,
    val endLongitude:String? = null,
    val endLatitude:String? = null,
    val endAddress:String? = null,
    val endLongAddress:String? = null,
    val price:String,
    val tipPrice:String,
    val rideType:String,
    val multiRide:String,
    val personNum:String,
    val timeType:String,
    val baiduStartUid:String? = null,
    val baiduEndUid:String? = null,
    val planStartTime:String? = null,
    val availableStartTimeFrom:String? = null,
    val availableStartTimeTo:String? = null,
    val singleRide:String? = null,
    val startBaiduAreaName:String? = null,
    val endBaiduAreaName:String? = null,
    val startBaiduCityId:String? = null,
    val endBaiduCityId:String? = null,
    val timeScaleMinS:String? = null,
    val payHighwayFee:String,
    val initiatorComment:String,
    val personNumDetail:String? = null,
    val rideSubType:String? = null,
    val zhiMaPayStatus:String? = "0",
    val helpRide:Int = 0,
    val passengerPhone:String? = null,
    val mapType:Int? = 1,
    val ecoRideType:Int = 0,
    val ecoPrice:String? = null,
    var mpMapType: Int?=null,
    var startPoiId:String? = null,
    var endPoiId:String? = null,
    var passengerInverseAnalyseLocationDetail:String? = null
)
