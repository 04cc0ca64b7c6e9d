package com.tortelix.order.service.logic.param.pay

//"提交商城订单商品，需传递参数：
//userCid(用户cid)、
//orderCode(订单编号)"

data class CommonSubmitShopOrderGoodsParam(val userCid: String?,
                                                   val orderCode: String?)
