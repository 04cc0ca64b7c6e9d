/*
 * Action that only carries a PackRideBidParams value for handlers to read from param.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.logic.param.carpool.driver.PackRideBidParams
import com.tortelix.order.state.core.Action

class DPackBidAction(val param: PackRideBidParams) : Action {
}
