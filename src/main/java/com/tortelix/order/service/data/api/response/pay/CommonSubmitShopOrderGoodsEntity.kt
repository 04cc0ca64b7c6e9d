/*
 * Holds only nullable pay methods and their title, without order or trace details.
 */
package com.tortelix.order.service.data.api.response.pay

data class CommonSubmitShopOrderGoodsEntity (val payMethods:String?,
                                        val payMethodTitle:String?)
