package com.tortelix.order.service.logic.param.pay

//"提交商城订单（乘客），需传递参数：
//userCid(用户cid)、
//goodsCode(商品编码)、
//needPayMethod(是否需要支付方式)、
//rideId(行程id)、
//needPay(是否需要支付)、
//orderChannel(订单渠道)"

data class CommonSubmitShopOrderPassengerParam(
        val userCid: String?,
        val goodsCode: String?,
        val needPayMethod: Boolean?,
        val rideId: String?,
        val needPay: Boolean?,
        val orderChannel: String?)
