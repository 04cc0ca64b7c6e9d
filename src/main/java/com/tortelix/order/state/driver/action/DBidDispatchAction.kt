/*
 * Result action that keeps the DriverBidParams and DriverBidOtherParams next to the DriverBidResp,
 * so a handler can read the request beside its response. serviceError defaults to null.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.data.api.response.carpool.driver.DriverBidResp
import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams
import com.tortelix.order.state.core.BaseDispatchAction
import com.tortelix.order.state.core.LocalServiceError

class DBidDispatchAction(val params: DriverBidParams, val localParam: DriverBidOtherParams, val resp: DriverBidResp, serviceError: LocalServiceError? = null) : BaseDispatchAction(serviceError) {
}
