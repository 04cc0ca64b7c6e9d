package com.tortelix.order.state.passenger.state.model

import java.io.Serializable

//司乘混拼中的付款信息...
class PRideMixPay : Serializable {
    var logoUrl: String = "" //图标Url
    var fixedRide: String = "" //车型描述
    /**
     * Amounts are Int and default to 0, so an unset amount reads as zero.
     */
    var maxMoney: Int = 0 //最大
    var minMoney: Int = 0 //最小
    var recommendationText: String =  "" //推荐文字标题
    var type: Int = 0 //混拼类型
    var mixTypeName: String = "" //混拼类型名称
    var mixRideMoney: Int = 0 //混拼运费
    var mixType: Int = 0 //混拼
    var mixMultiRefundAmount: Int = 0 //混拼多付价格
}
