/*
 * Maps a bid action to a DBidState carrying its params, local params and response, plus the prior
 * state's status form.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DBidDispatchAction
import com.tortelix.order.state.driver.state.DBidState
import com.tortelix.order.state.driver.state.DOrderState

/**
 * 处理DBidDispatchAction的reducer
 */
fun bidReducer(action: Action, state: DOrderState?): DOrderState {
    if (action is DBidDispatchAction) {
        // With no prior state the status argument is null.
        return DBidState(action.params, action.localParam, action.resp, state?.toStatusState())
    } else {
        throw RuntimeException("action与reducer不匹配")
    }
}
