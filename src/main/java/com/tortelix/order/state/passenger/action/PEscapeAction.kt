package com.tortelix.order.state.passenger.action

import com.tortelix.order.state.core.Action

class PEscapeAction(var userCid: String, // 用户的标识
                    var rideId: String // 为拼车行程用户订单
) : Action
