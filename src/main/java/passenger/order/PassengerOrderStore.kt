/*
 * A Store that also remembers the current ride id. Before every dispatch, an action of any of the
 * three ride-id types puts its first id into rideId, and then the base store handles the action.
 * matchesRide compares a given id against the one held now.
 */
package passenger.order

import com.tortelix.order.state.RideIdsAction
import com.tortelix.order.state.RideIdsAltAction
import com.tortelix.order.state.RideIdsOtherAction
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.Store
import com.tortelix.order.state.passenger.state.POrderState
import kotlin.Function1
import kotlin.Function2

/**
 * 乘客端行程页面的数据模型
 */
class PassengerOrderStore<OrderState : POrderState>(ride: String, reducer: Function2<Action, OrderState?, OrderState>, initialState: OrderState?, middleware: List<Function2<Function1<Action, kotlin.Unit>, Function0<OrderState>, Function1<Function1<Action, kotlin.Unit>, Function1<Action, kotlin.Unit>>>> = listOf<Function2<Function1<Action, kotlin.Unit>, Function0<OrderState>, Function1<Function1<Action, kotlin.Unit>, Function1<Action, kotlin.Unit>>>>(), automaticallySkipRepeats: Boolean = false) : Store<OrderState>(reducer, initialState, middleware, automaticallySkipRepeats) {
    /**
     * Starts as the constructor's ride and changes only through the ride-id actions, or by direct
     * assignment since it is public.
     */
    var rideId: String = ride

    override fun dispatch(action: Action) {
        // The id is set before super.dispatch, so anything that reads rideId during the base
        // dispatch already sees the new value.
        updateRideIdFromAction(action)
        return super.dispatch(action)
    }

    fun updateRideIdFromAction(action: Action) {
        if (action is RideIdsAction) {
            // Only index 0 is used. With ids ["a", "b"], rideId becomes "a".
            this.rideId = action.rideIds[0]
        } else if (action is RideIdsAltAction) {
            this.rideId = action.rideIds[0]
        } else if (action is RideIdsOtherAction) {
            this.rideId = action.rideIds[0]
        }
    }

    fun matchesRide(ride: String): Boolean {
        // This is an exact string match, so "A12" does not match "a12".
        return this.rideId == ride
    }
}
