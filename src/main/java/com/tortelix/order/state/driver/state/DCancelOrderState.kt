package com.tortelix.order.state.driver.state

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * 拼车服务端-司机端取消接单操作成功后，返回CancelOrderState。
 */
class DCancelOrderState(var cancelOrderResp: BaseEntity, statusState: DStatusState?) : DActionState(statusState)
