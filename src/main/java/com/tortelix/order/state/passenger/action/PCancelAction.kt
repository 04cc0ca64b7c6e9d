package com.tortelix.order.state.passenger.action

import com.tortelix.order.state.core.Action

/**
 * 取消订单action
 */
class PCancelAction(var rideId: String, val userCid: String, val rideType: Int = 0,
                    val cancelBlame: String? = null, val escape_pattern: Int = 0) : Action
