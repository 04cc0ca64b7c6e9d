package com.tortelix.order.state.driver.state

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * 拼车服务端-司机端修改上车点，返回DChangePickUpState。
 */
class DChangePickUpState constructor(val response: BaseEntity,
                                     statusState: DStatusState?) : DActionState(statusState)
