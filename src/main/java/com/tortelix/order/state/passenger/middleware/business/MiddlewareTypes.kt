package com.tortelix.order.state.passenger.middleware.business

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.state.POrderState

/**
 * Shapes of a passenger middleware's arguments: the dispatch (or next) function and the state
 * getter.
 */
typealias Dispatch = (Action) -> Unit
typealias GetState = () -> POrderState
