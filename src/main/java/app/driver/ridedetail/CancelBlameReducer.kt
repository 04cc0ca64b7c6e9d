/*
 * Maps a cancel-blame action to a DCancelBlameState built from its source type, ride id and
 * response, plus the previous state's status form. Any other action throws.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DCancelBlameDispatchAction
import com.tortelix.order.state.driver.state.DCancelBlameState
import com.tortelix.order.state.driver.state.DOrderState

/**
 * 处理DCancelBlameDispatchAction的reducer
 */
fun cancelBlameReducer(action: Action, state: DOrderState?): DOrderState {
    if (action is DCancelBlameDispatchAction) {
        return DCancelBlameState(action.sourceType, action.rideId, action.response, state?.toStatusState())
    } else {
        throw RuntimeException("action与reducer不匹配")
    }
}
