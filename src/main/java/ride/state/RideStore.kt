/*
 * Store subclass that also tracks ride IDs: RideIdsAction adds them, RideIdsAltAction removes
 * them, and other actions leave the list unchanged.
 */
package ride.state

import com.tortelix.order.state.OrderState
import com.tortelix.order.state.RideIdsAction
import com.tortelix.order.state.RideIdsAltAction
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.Store

/**
 * 功能：记录注册/注销的行程 ID
 */
class RideStore<orderState : OrderState>(
  var rides: MutableList<String>? = mutableListOf(),
  reducer: (Action, orderState?) -> orderState,
  state: orderState?,
  middleware: List<((Action) -> Unit, () -> orderState) -> ((Action) -> Unit) -> (Action) -> Unit> = listOf(),
  automaticallySkipRepeats: Boolean = false
) : Store<orderState>(
  reducer, state, middleware, automaticallySkipRepeats
) {

  /**
   * Runs before super.dispatch, so the list is already updated when the parent Store gets the
   * action.
   */
  override fun dispatch(action: Action) {
    applyRideAction(action)
    super.dispatch(action)
  }

  fun applyRideAction(action: Action) {
    if (action is RideIdsAction) {
      // addAll keeps duplicates, while removeAll drops every copy; a null list makes both no-ops.
      rides?.addAll(action.rideIds)
    } else if (action is RideIdsAltAction) {
      rides?.removeAll(action.rideIds)
    }
  }

  /**
   * With no arguments this returns true unless rides is null.
   */
  fun containsRides(vararg ride: String): Boolean {
    return rides != null && rides!!.containsAll(ride.asList())
  }
}
