package com.tortelix.order.state.driver.state

import com.tortelix.order.service.data.api.response.carpool.driver.DriverBidResp
import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams

/**
 * 拼车服务端-司机接单时，返回BidState。
 *
 */
class DBidState constructor(val bidParam: DriverBidParams,
                            val bidLocalParam: DriverBidOtherParams,
                            val bidResp: DriverBidResp,
                            statusState: DStatusState?
) : DActionState(statusState)
