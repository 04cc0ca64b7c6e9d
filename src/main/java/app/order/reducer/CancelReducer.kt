/*
 * Maps a PCancelStateAction's response code and message into a new PCancelState, ignoring the
 * prior state; any other action type throws OrderException.
 */
package app.order.reducer

import app.order.state.Action
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.passenger.action.PCancelStateAction
import com.tortelix.order.state.passenger.state.PCancelState
import com.tortelix.order.state.passenger.state.POrderState

/**
 * 取消信息的reduce，保存到state中
 */
fun reduceCancel(action: Action, state: POrderState?): POrderState {
    if (action !is PCancelStateAction) {
        throw OrderException("action与reducer不匹配")
    }
    val cancel = PCancelState()
    cancel.code = action.response.code
    cancel.message = action.response.message
    // The declared return type is the POrderState base, so callers see the PCancelState only
    // through that type.
    return cancel
}
