/*
 * Holds the ride models and the cancel common model for an order that has already been cancelled.
 */
package com.tortelix.order.state.driver.state

import com.tortelix.order.state.driver.model.DBaseCommonModel
import com.tortelix.order.state.driver.model.DCancelCommonModel
import com.tortelix.order.state.driver.model.DRideModel

/**
 * 拼车服务端-司机端已取消时，返回CancelState。
 */
class DCancelState constructor(rideModels: List<DRideModel>,
                               val commonModel: DCancelCommonModel
) : DStatusState(rideModels) {
    /**
     * Gives generic DStatusState code the same commonModel instance through its base type.
     */
    override val baseCommonModel: DBaseCommonModel
        get() = commonModel
}
