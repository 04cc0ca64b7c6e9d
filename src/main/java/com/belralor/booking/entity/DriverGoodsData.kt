/*
 * Serializable holder for a biz type, goods info and user type, any of which may be null.
 */
package com.belralor.booking.entity

import java.io.Serializable

data class DriverGoodsData(
        var bizType: Int?,
        var goodsInfo: GoodsInfo?,
        var userType: Int?
) : Serializable
