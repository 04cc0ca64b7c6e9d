/*
 * Copies the code and message of a PConfirmOnStateAction's response into a new PConfirmOnState,
 * ignoring the prior state argument.
 */
package app.order.reducer

import app.order.state.Action
import com.tortelix.order.state.passenger.action.PConfirmOnStateAction
import com.tortelix.order.state.passenger.state.PConfirmOnState
import com.tortelix.order.state.passenger.state.POrderState

fun reduceConfirmOn(action: Action, state: POrderState?): PConfirmOnState {
    if (action !is PConfirmOnStateAction) {
        // A mismatched action raises a plain RuntimeException, not OrderException.
        throw RuntimeException("action与reducer不匹配")
    }
    val confirmOnState = PConfirmOnState()
    confirmOnState.code = action.response.code
    confirmOnState.message = action.response.message
    return confirmOnState
}
