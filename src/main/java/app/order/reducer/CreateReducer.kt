/*
 * Builds a PCreateState from a PCreateStateAction's ride request response, always keeping the
 * response's code and message and the full response itself.
 */
package app.order.reducer

import app.order.state.Action
import com.tortelix.order.state.passenger.action.PCreateStateAction
import com.tortelix.order.state.passenger.state.PCreateState
import com.tortelix.order.state.passenger.state.POrderState

fun reduceCreate(action: Action, state: POrderState?): PCreateState {
    if (action !is PCreateStateAction) {
        throw RuntimeException("action与reducer不匹配")
    }
    val createState = PCreateState()
    createState.code = action.requestRideResp.code
    createState.message = action.requestRideResp.message
    createState.requestRideResp = action.requestRideResp
    // Code 0 is treated as success, and only then are distance, ride id and the start/end code
    // type, POI source and uid filled in. A response with code 3 leaves those fields at
    // PCreateState's defaults, and its ride is never read.
    if (action.requestRideResp.code == 0) {
        val rideEntity = action.requestRideResp.ride
        createState.distance = rideEntity.distance
        createState.rideId = rideEntity.id
        createState.startCodeType = action.startCodeType
        createState.endCodeType = action.endCodeType
        createState.startPoiFromType = action.startPoiFromType
        createState.endPoiFromType = action.endPoiFromType
        createState.startUid = action.startUid
        createState.endUid = action.endUid
    }
    return createState
}
