/*
 * Holds the ride models and the init common model, including the ride-limit fields, produced by
 * InitReducer.
 */
package com.tortelix.order.state.driver.state

import com.tortelix.order.state.driver.model.DBaseCommonModel
import com.tortelix.order.state.driver.model.DInitCommonModel
import com.tortelix.order.state.driver.model.DRideModel

/**
 * 拼车服务端-司机端全量状态刷新时，返回InitState。
 */
class DInitState constructor(rideModels: List<DRideModel>,
                             val commonModel: DInitCommonModel
) : DStatusState(rideModels) {
    /**
     * Exposes that same commonModel as its base type to generic status-state code.
     */
    override val baseCommonModel: DBaseCommonModel
        get() = commonModel
}
