package com.tortelix.order.state.driver.state

import com.tortelix.order.state.OrderState

/**
 * 司机端订单状态的基类
 */
open class DOrderState : OrderState() {

    /**
     * The ride status this state carries: itself for a status state, the kept status for an
     * action state, else null.
     */
    fun toStatusState(): DStatusState? {
        return when (this) {
            is DStatusState -> this
            is DActionState -> statusState
            else -> null
        }
    }
}
