/*
 * Maps a cancel-blame dispatch action to a DCancelBlameState built from the action's source type,
 * ride id and response, plus the previous state's status part.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DCancelBlameDispatchAction
import com.tortelix.order.state.driver.state.DCancelBlameState
import com.tortelix.order.state.driver.state.DOrderState

object CancelBlameReducer {

    /**
     * The constructor arguments keep the action's order. oldState may be null, and then the status
     * argument is null.
     */
    @JvmStatic
    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        // Any other action type throws instead of returning a state.
        return when (action) {
            is DCancelBlameDispatchAction -> DCancelBlameState(
                action.sourceType,
                action.rideId,
                action.response,
                oldState?.toStatusState()
            )
            else -> throw RuntimeException("action与reducer不匹配")
        }
    }
}
