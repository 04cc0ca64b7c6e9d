package com.tortelix.order.state

import com.tortelix.order.state.core.Action

/**
 * Action sent when a ride detail refresh starts, before its request goes out.
 */
class RefreshStartAction : Action
