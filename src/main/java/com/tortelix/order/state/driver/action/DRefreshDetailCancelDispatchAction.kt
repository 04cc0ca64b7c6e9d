/*
 * Forwards the response list, the originating DRefreshDetailAction and an error that defaults to
 * null to the base class, declaring no state of its own.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.state.core.LocalServiceError

class DRefreshDetailCancelDispatchAction(resps: List<DriverRideDetailResp>, action: DRefreshDetailAction,
                                         serviceError: LocalServiceError? = null) :
        DRefreshDetailBaseDispatchAction(resps, action, serviceError) {

}
