package com.belralor.booking.passenger.helper

import com.belralor.booking.util.MKUtils

/**
 * Keeps the latest zhima open status in memory and persists it per order through MKUtils under a
 * key that starts with "pau". Lookups with an empty order ID return false without reading storage.
 */
object ZhimaStatusStore {

    var zhimaOpenStatus: Boolean = false

    var lastOrderId: String = ""

    fun isZhimaOpened(orderID: String = ""): Boolean {
        if (orderID.length > 0) {
            return MKUtils.decodeValueOrDefault("pau" + orderID, false) as Boolean
        }
        return false
    }

    fun setZhimaOpened(orderID: String = "", isOpenZhiMaStatus: Boolean) {
        lastOrderId = orderID
        zhimaOpenStatus = isOpenZhiMaStatus
        MKUtils.putValue("pau" + orderID, isOpenZhiMaStatus)
    }

}
