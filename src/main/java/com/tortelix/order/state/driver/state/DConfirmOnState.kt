/*
 * Holds the ride models and the confirm-on common model produced by ConfirmOnReducer during the
 * pick-up stage.
 */
package com.tortelix.order.state.driver.state

import com.tortelix.order.state.driver.model.DBaseCommonModel
import com.tortelix.order.state.driver.model.DConfirmOnCommonModel
import com.tortelix.order.state.driver.model.DRideModel

/**
 * 拼车服务端-司机端去接乘客阶段时，返回ConfirmOnState。
 */
class DConfirmOnState constructor(rideModels: List<DRideModel>,
                                  val commonModel: DConfirmOnCommonModel
) : DStatusState(rideModels) {
    /**
     * Returns commonModel itself, typed as the base model, so code needs no concrete state type.
     */
    override val baseCommonModel: DBaseCommonModel
        get() = commonModel
}
