package com.tortelix.order.state.passenger.state.model

import java.io.Serializable

/**
Describe:拼公交订单信息model，获取数据转换后直接赋值
 */
class PStationAddressModel: Serializable {
    //订单是否完成 true-订单已完成 ，false-订单进行中或待开始
    var orderComplete : Boolean = false
    // 订单状态，通过协议返回的状态类型
    var orderStatus: Int = 0
    // 计划开始时间
    var planStartTime: String = ""
    // 出发地地址
    var startAddress: String = ""
    // 目的地地址
    var endAddress: String = ""
    // 席位数
    var seatNum: String = ""
    // 剩余席位数
    var surplusSeatNum: String = ""
    // 备注
    var remarks: String = ""
    // 拼的价格
    var price: String = ""
    // 确认开关是否打开
    var isConfirmOn: Boolean = true
    // 补贴价格
    var subsidyPrice: String = ""
    // 固定价格
    var fixedPrice: String = ""
}
