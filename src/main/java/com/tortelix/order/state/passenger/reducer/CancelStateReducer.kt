/*
 * Turns a PCancelStateAction response into a new PCancelState that holds only its code and
 * message, ignoring any earlier state.
 */
package com.tortelix.order.state.passenger.reducer

import com.tortelix.order.state.OrderException
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PCancelStateAction
import com.tortelix.order.state.passenger.state.PCancelState
import com.tortelix.order.state.passenger.state.POrderState

internal fun reduceCancelState(action: Action, pNewState: POrderState?): POrderState
{
    // A mismatched action type throws OrderException.
    if (action !is PCancelStateAction) {
        throw OrderException("action与reducer不匹配")
    }
    var state = PCancelState()
    state.code = action.response.code
    state.message = action.response.message
    return state
}
