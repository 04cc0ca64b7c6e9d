/*
 * A third action type with the same single reassignable ride id list.
 */
package com.tortelix.order.state

import com.tortelix.order.state.core.Action

class RideIdsOtherAction(var rideIds: List<String>) : Action
