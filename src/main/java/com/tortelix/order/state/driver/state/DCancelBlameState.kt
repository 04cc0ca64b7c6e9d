package com.tortelix.order.state.driver.state

import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp

/**
 * 拼车服务端-司机获取拼车取消判责时，返回CancelBlameState。
 *
 * 此类状态含status。
 */
class DCancelBlameState constructor(val sourceType: Int,
                                    val cancelRideId: String,
                                    val cancelBlameResp: OrderCancleBlameResp,
                                    statusState: DStatusState?
) : DActionState(statusState)
