package com.tortelix.order.state.driver.state

import com.tortelix.order.service.data.api.response.carpool.driver.PackRideBidResp
import com.tortelix.order.service.logic.param.carpool.driver.PackRideBidParams

/**
 * 拼单服务端-司机接单时，返回PackBidState。
 *
 */
class DPackBidState constructor(val bidPackRideBidResp: PackRideBidResp,
                                val packRideBidParam: PackRideBidParams,
                                statusState: DStatusState?
) : DActionState(statusState)
