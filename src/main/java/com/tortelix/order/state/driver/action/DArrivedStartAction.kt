/*
 * Action that only carries an UpdateRideParam for handlers to read from params.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.logic.param.carpool.passenger.travel.UpdateRideParam
import com.tortelix.order.state.core.Action

class DArrivedStartAction(val params: UpdateRideParam) : Action {
}
