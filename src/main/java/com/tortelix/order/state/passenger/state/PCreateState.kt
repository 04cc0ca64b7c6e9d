/*
 * Holds the outcome of placing a passenger ride request: the new ride id, the raw response, the
 * business line and the start and end point details, with numeric error codes kept as constants.
 */
package com.tortelix.order.state.passenger.state

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp

class PCreateState : POrderState() {

    companion object {
        const val CODE_ERROR_UNPAID_ORDER = 1759                      //1759-当前存在未支付订单(含未支付的小猪巴士订单)
        const val CODE_ERROR_LIMIT_AMOUNT_ORDER = 1845               //1845-当前存在有效可用订单已达上限
        const val CODE_ERROR_ORDER_CONFLICT = 1523                   //1523-同时间订单冲突
        const val CODE_ERROR_DISTANCE_TO_NEAR = 1527                 //1527-目的地距离太近
        const val CODE_ERROR_INNER_CITY_TIME = 1512                  //1512-用车时间距离出发时间太近，请修改上车点后重试
        const val CODE_ERROR_INTER_CITY_TIME = 1557
        const val CODE_ERROR_UNVERIFIED = 113002                     //113002 身份证未认证
        const val CODE_ERROR_LIMIT_NIGHT_ORDER = 5061
        const val CODE_ERROR_UNDERAGE = 113005                       //113005 未成年人禁止乘车
    }

    var rideId: String = ""

    /**
     * Null means no distance has been recorded; this class fixes no unit.
     */
    var distance: Int? = null

    var requestRideResp: RequestRideResp? = null
    var lastBusinessId: String? = null  //上一次的业务线
    var businessType: String? = null

    var conflictRole: String? = null
    /**
     * These code and POI type fields default to -1 rather than null, and the uid fields default to
     * an empty string, yet all stay nullable, so readers may see either the default or null.
     */
    var startCodeType: Int? = -1
    var endCodeType: Int? = -1
    var startPoiFromType: Int? = -1
    var endPoiFromType: Int? = -1
    var startUid: String? = ""
    var endUid: String? = ""
}
