/*
 * Handles the three driver operation actions: start driving, arrive at the start stop and arrive
 * at the end stop. Each one becomes a DUpdateOrderState that carries the action's response and the
 * previous state converted by toStatusState. A null previous state gives a null status state, and
 * any other action throws.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DArrivedEndDispatchAction
import com.tortelix.order.state.driver.action.DArrivedStartDispatchAction
import com.tortelix.order.state.driver.action.DDrivingStartDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.driver.state.DUpdateOrderState

/**
 * 操作接单（开车、司机到、始发站后、到达中转站）时，返回UpdateOrderState。
 */
object UpdateOrderReducer {

    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        // The three branches are identical apart from the action type they match. A new operation
        // action needs its own branch here, or it falls through to the exception.
        return when {
            action is DDrivingStartDispatchAction -> {
                DUpdateOrderState(
                    action.response,
                    oldState?.toStatusState()
                )
            }
            action is DArrivedStartDispatchAction -> {
                DUpdateOrderState(
                    action.response,
                    oldState?.toStatusState()
                )
            }
            action is DArrivedEndDispatchAction -> {
                DUpdateOrderState(
                    action.response,
                    oldState?.toStatusState()
                )
            }
            else -> {
                throw RuntimeException("action与reducer不匹配")
            }
        }
    }
}
