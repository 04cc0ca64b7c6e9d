/*
 * Builds an update state from PUpdateStateAction: after the type check it copies the response's
 * code and message, keeps the response itself, and carries over the action's start and end code
 * types and uids unchanged.
 */
package com.tortelix.order.state.passenger.reducer

import com.tortelix.order.state.OrderException
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PUpdateStateAction
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.PUpdateState

fun reduceUpdate(action: Action, pNewState: POrderState?): PUpdateState {
    // Any other action type throws OrderException.
    if (action !is PUpdateStateAction) {
        throw OrderException("action与reducer不匹配")
    }
    val updateState = PUpdateState()
    updateState.run {
        code = action.response.code
        message = action.response.message
        response = action.response
        startCodeType = action.startCodeType
        endCodeType = action.endCodeType
        startUid = action.startUid
        endUid = action.endUid
    }
    return updateState
}
