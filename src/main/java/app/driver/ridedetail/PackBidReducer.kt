/*
 * Maps a pack-bid action to a DPackBidState holding its response and param, plus the previous
 * state's status form or null. Other action types throw.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DPackBidDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.driver.state.DPackBidState

/**
 * 处理DPackBidDispatchAction的reducer
 */
fun packBidReducer(action: Action, state: DOrderState?): DOrderState {
    if (action is DPackBidDispatchAction) {
        return DPackBidState(action.resp, action.param, state?.toStatusState())
    } else {
        throw RuntimeException("action与reducer不匹配")
    }
}
