/*
 * Groups the start and end points, tip, person count, ride type, category and timing into one
 * object built in a single constructor call.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.placeorder

/**
 * The first fourteen strings are required, and the four baidu fields default to null. Only
 * planEndTime is a var, so it can be set after construction. Coordinates, counts and times stay
 * strings, and nothing here parses or checks them.
 */
class CarpoolRequestPriceParam(
    val userCid:String,
    val startLongitude:String,
    val startLatitude:String,
    val startAddress:String,
    val startLongAddress:String,
    val endLongitude:String,
    val endLatitude:String,
    val endAddress:String,
    val endLongAddress:String,
    val tipPrice:String,
    val personNum:String,
    val rideType:String,
    val planStartTime:String,
    val rideCategory:String,
    val baiduStartCityId:String? = null,
    val baiduStartDistrict:String? = null,
    val baiduEndCityId:String? = null,
    val baiduEndDistrict:String? = null,
    var planEndTime:String? = null


    )
