/*
 * Builds the refresh-failure state: after the type check it keys a PRefreshFailState by the
 * action's ride id and copies the response's code and message onto it.
 */
package com.tortelix.order.state.passenger.reducer

import com.tortelix.order.state.OrderException
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PRefreshFailAction
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.PRefreshFailState

fun reduceRefreshFail(action: Action, pNewState: POrderState?): PRefreshFailState {
    // A mismatched action throws OrderException.
    if (action !is PRefreshFailAction) {
        throw OrderException("action与reducer不匹配")
    }
    val refreshFailState = PRefreshFailState(action.rideID)
    refreshFailState.code = action.getOrderDetailResp.code
    refreshFailState.message = action.getOrderDetailResp.message
    return refreshFailState
}
