/*
 * Extends the base Store with a ride id list. Each dispatch updates that list before the action
 * moves on, and containsRideIds queries the result.
 */
package app.order.store

import app.ride.RideIdsList
import app.ride.RideIdsSelection
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.OrderState
import com.tortelix.order.state.core.Store

class OrderStore<orderState : OrderState>(
    // 订单id
    var rideIds: MutableList<String>? = mutableListOf<String>(),
    reducer:(Action, orderState?) -> orderState,
    state: orderState?,
    middleware: List<((Action) -> Unit, () -> orderState) -> (((Action) -> Unit) -> ((Action) -> Unit))> = emptyList(),
    isMultiThread: Boolean = false
) : Store<orderState>(reducer, state, middleware, isMultiThread){

    private fun updateRideIds(action: Action) {
        if (action is RideIdsList) {
            rideIds?.addAll(action.rideIds)
        } else if (action is RideIdsSelection){
            // removeAll drops every copy of each id, so [a, a, b] minus [a] leaves [b]. addAll
            // above keeps duplicates.
            rideIds?.removeAll(action.rideIds)
        }
    }

    /**
     * This returns false when rideIds is null. With no arguments and a non-null list it returns
     * true.
     */
    fun containsRideIds(vararg ride: String): Boolean{
        return rideIds != null && rideIds!!.containsAll(ride.asList())
    }


    override fun dispatch(action: Action) {
        updateRideIds(action)
        super.dispatch(action)
    }
}
