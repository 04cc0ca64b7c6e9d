/*
 * Holds one passenger ride's details as mutable fields with defaults, and is Serializable.
 */
package com.tortelix.order.state.passenger.state.model

import java.io.Serializable

class PRideModel : Serializable {
    var personNum: Int = 0
    var planStartTime: Long = 0
    var isRideMix: Boolean = false
    var riderTypeDes: String = ""
    var ecoRidType: Int = 0
    var createTime: Long = 0
    var isInnerOrder: Boolean = false
    var price: String = ""
    var ecoRidePrice: String = ""
    var oilRidePrice: String = ""
    var remark: String = ""
    var thanksFee: String = ""
    /**
     * These lateinit strings have no default, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var startAddress: String
    lateinit var endAddress: String
    lateinit var planStartTimeDes: String
    var remarks: List<String>? = null
    lateinit var subTitle: String
    var rideMixPayList: MutableList<PRideMixPay>? = null
}
