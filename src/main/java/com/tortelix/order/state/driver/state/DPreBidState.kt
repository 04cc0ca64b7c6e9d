/*
 * Driver status state whose common model is a DPreBidCommonModel.
 */
package com.tortelix.order.state.driver.state

import com.tortelix.order.state.driver.model.DBaseCommonModel
import com.tortelix.order.state.driver.model.DPreBidCommonModel
import com.tortelix.order.state.driver.model.DRideModel

class DPreBidState(rideModels: List<DRideModel>, val commonModel: DPreBidCommonModel) : DStatusState(rideModels) {
    /**
     * Returns the same object as commonModel, typed as the base model.
     */
    override val baseCommonModel: DBaseCommonModel get() = commonModel
}
