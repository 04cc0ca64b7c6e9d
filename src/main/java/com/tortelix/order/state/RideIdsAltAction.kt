/*
 * An action that, like RideIdsAction, carries a reassignable ride id list.
 */
package com.tortelix.order.state

import com.tortelix.order.state.core.Action

class RideIdsAltAction(var rideIds: List<String>) : Action
