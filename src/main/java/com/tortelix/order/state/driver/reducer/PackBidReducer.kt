/*
 * Maps a pack-bid dispatch action into a DPackBidState, keeping the response, the request param
 * and the previous status part.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DPackBidDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.driver.state.DPackBidState

object PackBidReducer {

    /**
     * The response comes before the param here, which differs from BidReducer, where params come
     * first.
     */
    @JvmStatic
    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        // A non-matching action throws, so this reducer never returns a default state.
        return when (action) {
            is DPackBidDispatchAction -> DPackBidState(
                action.resp, action.param, oldState?.toStatusState()
            )
            else -> throw RuntimeException("action与reducer不匹配")
        }
    }
}
