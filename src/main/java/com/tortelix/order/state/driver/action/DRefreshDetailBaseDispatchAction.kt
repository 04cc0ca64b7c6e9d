/*
 * Open base for the detail-refresh results: it keeps the response list in a mutable var and copies
 * the request values out of the DRefreshDetailAction, which is not itself stored.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.service.logic.param.carpool.driver.DriverRideDetailParams
import com.tortelix.order.state.core.BaseDispatchAction
import com.tortelix.order.state.core.LocalServiceError

open class DRefreshDetailBaseDispatchAction(var resps: List<DriverRideDetailResp>,
                                            action: DRefreshDetailAction,
                                            serviceError: LocalServiceError?) : BaseDispatchAction(serviceError) {
    /**
     * Both values are read once at construction, so reassigning these vars leaves the action's own
     * vals unchanged.
     */
    var requestParams: DriverRideDetailParams = action.requestParams
    var needCheckContinueNav = action.needCheckContinueNav

}
