/*
 * Serializable ride summary attached to a passenger order: times, addresses, seat count, price,
 * ride-type flags, transfer-station details, multi-point rides and labels. Most fields default to
 * zero, false or empty, but multipleRides and nucleicAcidTag may be null.
 */
package com.tortelix.order.state.passenger.state.model

import java.io.Serializable

class PDriverRideModel: Serializable {
    var type: Int = 0
    var titleStartTime: String = ""
    var startTime: String = ""
    var startAddress: String = ""
    var endAddress: String = ""
    var personNum: Int = 0
    var price: String = ""
    var remark: String = ""

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set when the model is filled.
     */
    lateinit var highWayModel: PHighWayModel

    // 是否是顺风车拼车  0: 拼车 1: 跨城拼车 2: 跨省拼车
    var specialRideType = 0

    //是否是凌晨单
    var midNightLabel: Int = 0

    //是否是跨城拼车
    var ecoRideType: Int = 0

    var rideType: Int = 0

    //是否是混拼订单
    var isMixRideType: Boolean =  false



    //多点路单
    var isMultiRideOrder: Boolean = false

    //顺风车支持模式 0:经济 1: 快速
    var rideRouteType: Int = 0

    //跨城中转中转车站类型信息
    var originEndAddress:String = ""
    var endStationType:String = ""
    var endStationDistance:String = ""
    var endStationTypeStr:String = ""
    //跨城中转中预估到站时间
    var endStationMinute: String = ""

    //代叫，0：不是，1：是
    var helpRide: Int = 0

    //多点路单
    var multipleRides: List<String>? = null

    //核酸、行程码标签
    var nucleicAcidTag: String?= null

    //混合拼车订单的具体类型，用于司乘混拼的显示
    var mixRideType: String = ""

    var rateTime:Long = 0
}
