/*
 * Handles three order-progress actions (driving start, arrived start and arrived end) alike,
 * wrapping each one's response with the prior state's status form in a DUpdateOrderState.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DArrivedEndDispatchAction
import com.tortelix.order.state.driver.action.DArrivedStartDispatchAction
import com.tortelix.order.state.driver.action.DDrivingStartDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.driver.state.DUpdateOrderState

/**
 * 更新订单状态reducer
 */
fun updateOrderReducer(action: Action, state: DOrderState?): DOrderState {
    return if (action is DDrivingStartDispatchAction) {
        DUpdateOrderState(action.response, state?.toStatusState())
    } else if (action is DArrivedStartDispatchAction) {
        DUpdateOrderState(action.response, state?.toStatusState())
    } else if (action is DArrivedEndDispatchAction) {
        DUpdateOrderState(action.response, state?.toStatusState())
    } else {
        // Any action outside these three types throws.
        throw RuntimeException("action与reducer不匹配")
    }
}
