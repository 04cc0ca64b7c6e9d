/*
 * Turns a full-refresh pre-bid dispatch action into a DPreBidState. reduce checks the action type,
 * builds the ride models from the action and the previous state, then builds the common model from
 * them, and wraps both in the new state. The previous state may be null.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DRefreshDetailPreBidDispatchAction
import com.tortelix.order.state.driver.model.DPreBidCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.driver.state.DPreBidState

/**
 * 拼车服务端-司机端全量状态刷新时，返回PreBidState。
 */
object PreBidReducer {

    /**
     * Any other action type causes a RuntimeException.
     */
    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        if (action !is DRefreshDetailPreBidDispatchAction) {
            throw RuntimeException("action与reducer不匹配")
        }

        // These must exist before the common model is built, since they are passed to it.
        val rideModels = buildRideModels(action, oldState)

        val commonModel = buildCommonModel(rideModels, action, oldState)

        return DPreBidState(rideModels, commonModel)
    }

    fun buildCommonModel(
        rideModels: List<DRideModel>,
        action: DRefreshDetailPreBidDispatchAction,
        oldState: DOrderState?
    ): DPreBidCommonModel {
        // A default model filled in place by updateCommonModel and then returned as is.
        val baseCommonModel = DPreBidCommonModel()
        updateCommonModel(baseCommonModel, rideModels, action, oldState)
        return baseCommonModel
    }
}
