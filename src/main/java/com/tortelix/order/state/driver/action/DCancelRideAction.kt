/*
 * Action that only carries a CancelOrderParam for handlers to read from params.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.logic.param.carpool.passenger.radar.CancelOrderParam
import com.tortelix.order.state.core.Action

class DCancelRideAction(val params: CancelOrderParam) : Action {
}
