package com.tortelix.order.service.logic.param.pay

//"获取第三方支付信息，需要传递参数：
//user_cid(用户cid)、
//source(来源)、
//business_type(业务类型)"

class DidaThirdPaymentInfoParam(
        val user_cid: String,
        val source: String,
        val business_type: String)
