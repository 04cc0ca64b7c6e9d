/*
 * Maps a recommend-ride action to a DRecommendRideState holding its recommendation response and
 * the previous state's status form, or null without one. Other actions throw a RuntimeException.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DRecommendRideDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.driver.state.DRecommendRideState

/**
 * 处理DRecommendRideDispatchAction的reducer
 */
fun recommendRideReducer(action: Action, state: DOrderState?): DOrderState {
    if (action is DRecommendRideDispatchAction) {
        return DRecommendRideState(action.recommendRideResp, state?.toStatusState())
    } else {
        throw RuntimeException("action与reducer不匹配")
    }
}
