/*
 * Copies an escape response's code and message into a new PEscapeState. It also keeps the whole
 * response in the reponese field for later reads.
 */
package com.tortelix.order.state.passenger.reducer

import com.tortelix.order.state.OrderException
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PEscapeStateAction
import com.tortelix.order.state.passenger.state.PEscapeState
import com.tortelix.order.state.passenger.state.POrderState

internal fun reduceEscapeState(action: Action, pNewState: POrderState?): PEscapeState
{
    // Any other action type raises OrderException.
    if (action !is PEscapeStateAction) {
        throw OrderException("action与reducer不匹配")
    }
    var state = PEscapeState()
    state.code = action.response.code
    state.message = action.response.message
    state.reponese = action.response
    return state
}
