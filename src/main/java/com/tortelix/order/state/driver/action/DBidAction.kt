/*
 * Action carrying the DriverBidParams request together with the separate DriverBidOtherParams as
 * localParam.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams
import com.tortelix.order.state.core.Action

class DBidAction(val param: DriverBidParams, val localParam: DriverBidOtherParams) : Action {
}
