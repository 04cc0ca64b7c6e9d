/*
 * Maps a receive-passenger action to a DReceivePassengerState from its params and response, plus
 * the prior state's status form, which is null when there is none. Any other action throws.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DReceivePassengerDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.driver.state.DReceivePassengerState

/**
 * 处理DReceivePassengerDispatchAction的reducer
 */
fun receivePassengerReducer(action: Action, state: DOrderState?): DOrderState {
    if (action is DReceivePassengerDispatchAction) {
        return DReceivePassengerState(action.params, action.response, state?.toStatusState())
    } else {
        throw RuntimeException("action与reducer不匹配")
    }
}
