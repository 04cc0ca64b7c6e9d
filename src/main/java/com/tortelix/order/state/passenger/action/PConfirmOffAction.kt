package com.tortelix.order.state.passenger.action

import com.tortelix.order.state.core.Action

/**
 * 乘客确认下车
 */
class PConfirmOffAction(val cid: String, val rideId: String) : Action
