package com.tortelix.order.service.logic.param.carpool.passenger.radar

/**
 *  乘客同意候选线路
 */
class HandCandidateLinesParam @JvmOverloads constructor(
    //乘客用户id
    val userId:String,
    //订单号
    val rideId: String,
    //乘客选中的线路ids 多个时用逗号隔开
    val candidateRideLineIds: String = "",
    //是否随车接高速费：0-不随车接不付费 1-不随车接且付费 2-随车接付费
    val payHighwayFee: Int = 0,
    //选择的随车接的 id
    val payHighwayFeeLineId: String? = null

)
