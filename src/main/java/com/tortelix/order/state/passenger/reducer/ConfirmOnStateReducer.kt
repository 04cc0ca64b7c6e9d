/*
 * Maps a confirm-on response into a new PConfirmOnState with its code and message, without reading
 * the previous state.
 */
package com.tortelix.order.state.passenger.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PConfirmOnStateAction
import com.tortelix.order.state.passenger.state.PConfirmOnState
import com.tortelix.order.state.passenger.state.POrderState

internal fun reduceConfirmOnState(action: Action, pNewState: POrderState?): PConfirmOnState
{
    // A wrong action type throws a plain RuntimeException rather than OrderException.
    if (action !is PConfirmOnStateAction) {
        throw RuntimeException("action与reducer不匹配")
    }
    var state = PConfirmOnState()
    state.code = action.response.code
    state.message = action.response.message
    return state
}
