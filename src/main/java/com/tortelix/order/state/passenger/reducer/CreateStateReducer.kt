/*
 * Builds the state after a ride request. The code, message and full response are always copied.
 * Ride details and the start and end location metadata from the action are copied only on success.
 */
package com.tortelix.order.state.passenger.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PCreateStateAction
import com.tortelix.order.state.passenger.state.PCreateState
import com.tortelix.order.state.passenger.state.POrderState

internal fun reduceCreateState(action: Action, pNewState: POrderState?): PCreateState {
    if (action !is PCreateStateAction) {
        throw RuntimeException("action与reducer不匹配")
    }

    var state = PCreateState()
    state.code = action.requestRideResp.code
    state.message = action.requestRideResp.message
    state.requestRideResp = action.requestRideResp
    // Code 0 counts as success. For any other code, ride is never read, so distance, rideId and
    // the location fields keep PCreateState's defaults.
    if (action.requestRideResp.code == 0) {
        state.distance = action.requestRideResp.ride.distance
        state.rideId = action.requestRideResp.ride.id
        state.startCodeType = action.startCodeType
        state.endCodeType = action.endCodeType
        state.startPoiFromType = action.startPoiFromType
        state.endPoiFromType = action.endPoiFromType
        state.startUid = action.startUid
        state.endUid = action.endUid
    }
    return state
}
