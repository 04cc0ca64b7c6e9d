package com.tortelix.order.state.passenger.action

import com.tortelix.order.state.core.Action

class PDeclinedAction(val userCid: String, // 用户的标识
                      val rideId: String, // 行程id
                      val cancelReason: String // 原因
): Action
