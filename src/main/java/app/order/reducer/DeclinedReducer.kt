/*
 * Reads a PDeclinedStateAction and stores only the response's new ride id in a fresh
 * PDeclinedState.
 */
package app.order.reducer

import app.order.state.Action
import com.tortelix.order.state.passenger.action.PDeclinedStateAction
import com.tortelix.order.state.passenger.state.PDeclinedState
import com.tortelix.order.state.passenger.state.POrderState

fun reduceDeclined(action: Action, state: POrderState?): PDeclinedState {
    if (action !is PDeclinedStateAction) {
        throw RuntimeException("action与reducer不匹配")
    }
    val declinedState = PDeclinedState()
    // A null new_ride_id becomes an empty string, so newRideId holds a string even when the
    // response has none.
    declinedState.newRideId = if (action.response.new_ride_id == null) "" else action.response.new_ride_id
    return declinedState
}
