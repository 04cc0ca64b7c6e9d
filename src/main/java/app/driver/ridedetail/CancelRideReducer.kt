/*
 * Maps a cancel-ride action to a DCancelOrderState from its response and the previous state's
 * status form, which is null when no state exists yet. Other actions throw.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DCancelRideDispatchAction
import com.tortelix.order.state.driver.state.DCancelOrderState
import com.tortelix.order.state.driver.state.DOrderState

/**
 * 取消订单reducer
 */
fun cancelRideReducer(action: Action, state: DOrderState?): DOrderState {
    if (action is DCancelRideDispatchAction) {
        return DCancelOrderState(action.response, state?.toStatusState())
    } else {
        throw RuntimeException("action与reducer不匹配")
    }
}
