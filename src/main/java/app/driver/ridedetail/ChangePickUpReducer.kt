/*
 * Maps a change-pickup action to a DChangePickUpState holding its response and the prior state's
 * status form, which is null without a prior state. Any other action type raises a
 * RuntimeException.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DChangePickUpDispatchAction
import com.tortelix.order.state.driver.state.DChangePickUpState
import com.tortelix.order.state.driver.state.DOrderState

/**
 * 处理DChangePickUpDispatchAction的reducer
 */
fun changePickUpReducer(action: Action, state: DOrderState?): DOrderState {
    if (action is DChangePickUpDispatchAction) {
        return DChangePickUpState(action.response, state?.toStatusState())
    } else {
        throw RuntimeException("action与reducer不匹配")
    }
}
