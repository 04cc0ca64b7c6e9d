package com.belralor.booking.entity

import java.io.Serializable

/**
 * Every field defaults to null, so an instance can be built with no arguments.
 */
data class CouponInfo(
        var couponsetIds:String? = null,// 券集id
        var quantity:Int? = null,// 券张数
        var rightCouponType:String? = null,
        var faceValue:String? = null,
        var expireDesc:String? = null,
        var validRuleDesc:String? = null,
        var couponTitle:String? = null,// 券集标题
        var couponInfo: Any? = null// Gson reads it as maps, lists and values, all Serializable
) : Serializable
