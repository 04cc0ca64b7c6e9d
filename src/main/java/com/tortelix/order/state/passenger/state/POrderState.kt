package com.tortelix.order.state.passenger.state

import com.tortelix.order.state.OrderState

/**
 * 乘客端订单状态的基类
 */
open class POrderState : OrderState()
