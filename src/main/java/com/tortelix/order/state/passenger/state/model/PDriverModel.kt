/*
 * Serializable driver profile attached to a passenger order: contact switches, identity, trip
 * count, rating, blacklist level, credit point and tags. Fields such as creditPoint, favorableRate
 * and nucleicAcidTag may be null, while the other strings default to empty.
 */
package com.tortelix.order.state.passenger.state.model

import java.io.Serializable

class PDriverModel: Serializable {
    var imEnable: Boolean = false
    var phoneEnable: Boolean = false
    var driverCid: String = ""
    var name: String = ""
    var avatar: String = ""
    var remark: String? = ""
    var gender: String = ""
    var tripNum: Int = 0
    var favorableRate: String? = null

    //0正常 1小黑名单 2大黑名单
    var blackState: Int = 0

    // 配置文案 信用分，允许后台传空
    var creditPoint: Int? = null

    // 是否加入车站的司机
    var isStationOrder: Boolean = false

    // 是否是新司机
    var newDriverTag: Boolean = false

    //核酸、行程码标签
    var nucleicAcidTag: String?= null

    var evaluationTimePass:Int = 0
}
