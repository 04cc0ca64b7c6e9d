package com.tortelix.order.state.driver.model

import java.io.Serializable

/**
 * All fields start at defaults: calls and chat disabled, status style 0, and creditPoints null,
 * which differs from a score of 0.
 */
class PsgInfoModel : Serializable {
    // 免费出行状态
    var freeRideState: Boolean = false
    // 乘客cid
    var psgCid = ""
    // 乘客头像
    var avatar: String = ""
    // 乘客姓名
    var name: String = ""
    // 配载乘客人数
    var psgCarpoolCount: Int = 0
    // 是否可电话 false: 不可电话 true: 可电话
    var phoneEnable: Boolean = false
    // 是否可聊天 false: 不可聊天 true: 可聊天
    var imEnable: Boolean = false
    // 订单类型标签是否可见
    var orderTypeTabVisible: Boolean = false
    // 核酸标签
    var nucleicAcidTag = ""
    // 乘客状态文案
    var statusText = ""
    // 信用分
    var creditPoints: Int? = null
    // 好评率
    var favorableRate = ""
    // 提醒内容
    var readContent = ""
    // 全屏提醒内容
    var readContentFullScreen = ""
    // 是否显示提醒乘客付款按钮
    var remindPayBtnVisible = false
    // 状态文案样式
    var statusStyle = 0
}
