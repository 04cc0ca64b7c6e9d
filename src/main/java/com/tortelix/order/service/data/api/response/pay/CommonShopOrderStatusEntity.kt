/*
 * Holds a shop order's pay status, Long pay price and order status, each nullable.
 */
package com.tortelix.order.service.data.api.response.pay

data class CommonShopOrderStatusEntity (val payStatus:Int?,
                                        val payPrice:Long?,
                                        val orderStatus:Int?
)
