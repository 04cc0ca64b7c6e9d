/*
 * Has no class body, unlike its siblings, but behaves the same: a type-only marker whose data sits
 * in DRefreshDetailBaseDispatchAction, with serviceError defaulting to null.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.state.core.LocalServiceError

class DRefreshDetailPreBidDispatchAction(resps: List<DriverRideDetailResp>,
                                         action: DRefreshDetailAction,
                                         serviceError: LocalServiceError? = null) :
        DRefreshDetailBaseDispatchAction(resps, action, serviceError)
