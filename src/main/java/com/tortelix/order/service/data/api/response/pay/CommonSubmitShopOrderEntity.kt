/*
 * Holds a submitted shop order's pay methods and their title, order code, trace id, guide payment
 * type and pay-later open status, all nullable.
 */
package com.tortelix.order.service.data.api.response.pay

data class CommonSubmitShopOrderEntity (
    val payMethods:String?,
    val payMethodTitle:String?,
    val orderCode:String?,
    val traceId:String?,
    val guidePaymentType:String?,
    val payLaterOpenStatus:Int?
)
