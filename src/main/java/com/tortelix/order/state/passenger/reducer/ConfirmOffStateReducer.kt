/*
 * Maps a confirm-off response into a new PConfirmOffState with its code and message, without
 * reading the previous state.
 */
package com.tortelix.order.state.passenger.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PConfirmOffStateAction
import com.tortelix.order.state.passenger.state.PConfirmOffState
import com.tortelix.order.state.passenger.state.POrderState

internal fun reduceConfirmOffState(action: Action, pNewState: POrderState?): PConfirmOffState {
    // Unlike the cancel reducers, a wrong action type throws a plain RuntimeException here.
    if (action !is PConfirmOffStateAction) {
        throw RuntimeException("action与reducer不匹配")
    }
    var state = PConfirmOffState()
    state.code = action.response.code
    state.message = action.response.message
    return state
}
