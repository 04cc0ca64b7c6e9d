/*
 * Wraps a ride-recommendation dispatch action's response in a DRecommendRideState and carries over
 * the status part of the previous state.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DRecommendRideDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.driver.state.DRecommendRideState

object RecommendRideReducer {

    /**
     * Only recommendRideResp is read from the action; a null oldState gives a null status.
     */
    @JvmStatic
    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        // Unmatched action types throw, so routing must be done by the caller.
        return when (action) {
            is DRecommendRideDispatchAction -> DRecommendRideState(
                action.recommendRideResp, oldState?.toStatusState()
            )
            else -> throw RuntimeException("action与reducer不匹配")
        }
    }
}
