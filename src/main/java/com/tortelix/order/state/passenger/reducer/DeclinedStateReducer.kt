/*
 * Extracts the replacement ride id from a declined-order response into a new PDeclinedState.
 */
package com.tortelix.order.state.passenger.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PDeclinedStateAction
import com.tortelix.order.state.passenger.state.PDeclinedState
import com.tortelix.order.state.passenger.state.POrderState

internal fun reduceDeclinedState(action: Action, pNewState: POrderState?): PDeclinedState {
    if (action !is PDeclinedStateAction) {
        throw RuntimeException("action与reducer不匹配")
    }
    val state = PDeclinedState()
    // A null new_ride_id becomes an empty string, so the stored value is never null.
    state.newRideId = action.response.new_ride_id ?: ""
    return state
}
