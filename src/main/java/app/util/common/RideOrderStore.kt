/*
 * RideOrderStore is a Store that also tracks which ride it serves. Every dispatched action first
 * passes through updateRideId, which switches rideId for RideIdsList, RideIdsSelection or
 * RideIdsUpdate actions, and then goes on to the base Store. matchesRide compares a given id
 * against the current one, so callers can tell whether this store belongs to a ride.
 */
package app.util.common

import app.ride.RideIdsList
import app.ride.RideIdsSelection
import app.ride.RideIdsUpdate
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.Store
import com.tortelix.order.state.passenger.state.POrderState

class RideOrderStore<orderState : POrderState>(ride:String, reducer: (Action, orderState?) -> orderState,
                                                   preloadedState: orderState?,
                                                   middleware: List<((Action) -> Unit, () -> orderState) -> ((Action) -> Unit) -> (Action) -> Unit> = emptyList(),
                                                   autoInterruption: Boolean = false)
    : Store<orderState>(reducer, preloadedState, middleware, autoInterruption) {
    var rideId:String = ride

    /**
     * Only the first id in rideIds is kept, so each of these actions must carry at least one id;
     * other action types leave rideId unchanged.
     */
    private fun updateRideId(action: Action) {
        if (action is RideIdsList) {
            rideId = action.rideIds[0]
        } else if (action is RideIdsSelection) {
            rideId = action.rideIds[0]
        } else if (action is RideIdsUpdate) {
            rideId = action.rideIds[0]
        }
    }

    /**
     * Exact, case-sensitive string comparison against the current rideId.
     */
    fun matchesRide(ride: String):Boolean{
        return rideId.equals(ride)
    }

    /**
     * The id is switched before super.dispatch, so it is already current while the base store
     * handles the action.
     */
    override fun dispatch(action: Action) {
        updateRideId(action)
        super.dispatch(action)
    }
}
