/*
 * Passes every constructor argument unchanged to DRefreshDetailBaseDispatchAction and declares
 * nothing else; omitting serviceError gives null, as with the other detail subclasses.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.state.core.LocalServiceError

class DRefreshDetailDrivingDispatchAction(resps: List<DriverRideDetailResp>,
                                          action: DRefreshDetailAction,
                                          serviceError: LocalServiceError? = null) :
        DRefreshDetailBaseDispatchAction(resps, action, serviceError) {

}
