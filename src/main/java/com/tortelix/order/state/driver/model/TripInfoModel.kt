/*
 * Holds a trip's details as mutable, non-null properties that start as an empty string, false or
 * zero, so a new instance can be read before any field is set. Implementing Serializable lets the
 * whole object go through Java serialization.
 */
package com.tortelix.order.state.driver.model

import java.io.Serializable

/**
 * @description   : 行程详情
 *
 */
class TripInfoModel : Serializable {
    /**
     * No code here keeps the two start-time fields consistent; each must be set separately.
     */
    var planStartTime = ""
    var planStartTimeStr = ""
    var orderTypeText = ""
    var price = ""
    var couponText = ""
    var coupon_plain_text = ""
    var startCityName = ""
    var startAreaName = ""
    var startAddress = ""
    var endCityName = ""
    var endAreaName = ""
    var endAddress = ""
    var initiatorCommentText = ""
    var helpRemark = ""
    var nextAddress = ""
    var timeRangeFormat = false
    var cancelBlame = 0
    var count = 0
    var personNumber = 0
    var index = 0
    var extraPriceTag = ""
    var extraPriceTagClickUrl = ""
    var priceDetailUrl = ""
    var gatherHighwayStatus = false
    var showNextAddress = false
    var isPaid = false
    var bottomTipsText = ""
    var couponSelectAble = false
    var illegalCombinationContent = ""
    var driverCashMoneyCoupon = ""
}
