package com.tortelix.order.service.logic.param.pay

//"提交商城订单，需传递参数：
//userCid(用户cid)、
//goodsCode(商品编码)、
//goodsSign(商品标识)、
//needPayMethod(是否需要支付方式)、
//orderChannel(订单渠道)、
//rideId(行程id)、
//couponSetId(优惠券组id)、
//payLaterType(延后支付类型)、
//transExtra(交易附加信息)"

data class CommonSubmitShopOrderParam(
        val userCid: String?,
        val goodsCode: String?,
        val goodsSign: String?,
        val needPayMethod: Boolean?,
        val orderChannel: String?,
        val rideId: String?,
        val couponSetId: String?,
        val payLaterType: Int?,
        val transExtra: String?)
