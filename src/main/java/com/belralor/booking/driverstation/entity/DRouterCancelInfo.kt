package com.belralor.booking.driverstation.entity

/**
 * @Description 取消路线的数据实体
 */
data class DRouterCancelInfo(val routeId: String,val status:Int)
