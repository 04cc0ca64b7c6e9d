package com.tortelix.order.state.passenger.state.model

import java.io.Serializable

/**
 * 支付状态信息
 */
class PPayModel : Serializable {
    // 是否超出支付限制
    var isOverLimit = false

    // 是否为芝麻开通用户
    var isOpenZhiMa = false

    // 是否为快捷免密用户
    var isQuickPass = false

    // 用户是否完成支付
    var isPayed = false
}
