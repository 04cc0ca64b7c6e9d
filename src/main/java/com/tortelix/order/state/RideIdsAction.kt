/*
 * An action carrying a reassignable list of ride id strings.
 */
package com.tortelix.order.state

import com.tortelix.order.state.core.Action

class RideIdsAction(var rideIds: List<String>) : Action
