/*
 * Holds the ride models and the arrived-at-start common model for the stage after reaching the
 * start stop.
 */
package com.tortelix.order.state.driver.state

import com.tortelix.order.state.driver.model.DArrivedStartCommonModel
import com.tortelix.order.state.driver.model.DBaseCommonModel
import com.tortelix.order.state.driver.model.DRideModel

/**
 * 拼车服务端-司机端到达始发站后，返回ArrivedStartState。
 */
class DArrivedStartState constructor(rideModels: List<DRideModel>,
                                     val commonModel: DArrivedStartCommonModel
) : DStatusState(rideModels) {
    /**
     * Returns the same commonModel instance, typed as the base model for callers that use
     * DStatusState.
     */
    override val baseCommonModel: DBaseCommonModel
        get() = commonModel
}
