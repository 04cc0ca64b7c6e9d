/*
 * Holds the ride models and the driving common model produced by DrivingReducer while the trip is
 * underway.
 */
package com.tortelix.order.state.driver.state

import com.tortelix.order.state.driver.model.DBaseCommonModel
import com.tortelix.order.state.driver.model.DDrivingCommonModel
import com.tortelix.order.state.driver.model.DRideModel

/**
 * 拼车服务端-司机端行程中时，返回DrivingState。
 */
class DDrivingState constructor(rideModels: List<DRideModel>,
                                val commonModel: DDrivingCommonModel
) : DStatusState(rideModels) {
    /**
     * Returns commonModel itself, so DStatusState users can read it without a cast.
     */
    override val baseCommonModel: DBaseCommonModel
        get() = commonModel
}
