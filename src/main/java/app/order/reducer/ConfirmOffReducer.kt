/*
 * Copies the code and message of a PConfirmOffStateAction's response into a new PConfirmOffState,
 * ignoring the prior state argument.
 */
package app.order.reducer

import app.order.state.Action
import com.tortelix.order.state.passenger.action.PConfirmOffStateAction
import com.tortelix.order.state.passenger.state.PConfirmOffState
import com.tortelix.order.state.passenger.state.POrderState

fun reduceConfirmOff(action: Action, state: POrderState?): PConfirmOffState {
    if (action !is PConfirmOffStateAction) {
        // A mismatched action raises a plain RuntimeException rather than OrderException, so a
        // handler catching only OrderException won't see it.
        throw RuntimeException("action与reducer不匹配")
    }
    val confirmOffState = PConfirmOffState()
    confirmOffState.code = action.response.code
    confirmOffState.message = action.response.message
    return confirmOffState
}
