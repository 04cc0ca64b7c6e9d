package com.tortelix.order.state.passenger.state.model

import java.io.Serializable

/**
 * Serializable because the Serializable PDriverRideModel holds it in highWayModel.
 */
class PHighWayModel : Serializable {
    //高速费
    var highwayPrice: String = ""

    //高速费补贴状态 0: 无补贴 1: 价格变化未补贴 2: 补贴成功
    var highwayFeeStatus: Int = 0

    var highwayFeeAutoDeduct: Boolean = false

    // 0 走实验 1走基线
    // 根据实验值决策选择依赖哪个客户端文案
    var highwayFeeGrayscale: Int = 0

    // 补贴状态服务端文案
    var highwaySubsidyButtonTip: String? = null
}
