/*
 * Copies code and message from a PEscapeStateAction's response into a new PEscapeState; other
 * actions throw OrderException.
 */
package app.order.reducer

import app.order.state.Action
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.passenger.action.PEscapeStateAction
import com.tortelix.order.state.passenger.state.PEscapeState
import com.tortelix.order.state.passenger.state.POrderState

fun reduceEscape(action: Action, state: POrderState?): PEscapeState {
    if (action !is PEscapeStateAction) {
        throw OrderException("action与reducer不匹配")
    }
    val escapeState = PEscapeState()
    escapeState.code = action.response.code
    escapeState.message = action.response.message
    // The whole response is kept as well, so fields beyond code and message stay reachable from
    // the state.
    escapeState.reponese = action.response
    return escapeState
}
