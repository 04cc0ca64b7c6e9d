/*
 * Same data as DRefreshDetailBaseDispatchAction with nothing added; a receiver can distinguish it
 * from sibling detail results only by checking its class.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.state.core.LocalServiceError

class DRefreshDetailArrivedStartDispatchAction(resps: List<DriverRideDetailResp>, action: DRefreshDetailAction,
                                               serviceError: LocalServiceError? = null) :
        DRefreshDetailBaseDispatchAction(resps, action, serviceError) {

}
