/*
 * Turns a full-refresh confirm-on dispatch action into a DConfirmOnState. reduce checks the action
 * type, builds the ride models from the action and the previous state, then builds the common
 * model from those ride models, and wraps both in a new state. The previous state may be null.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DRefreshDetailConfirmOnDispatchAction
import com.tortelix.order.state.driver.model.DConfirmOnCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.state.DConfirmOnState
import com.tortelix.order.state.driver.state.DOrderState

/**
 * 拼车服务端-司机端全量状态刷新时，返回ConfirmOnState。
 */
object ConfirmOnReducer {

    /**
     * Throws RuntimeException for any other action type, so only
     * DRefreshDetailConfirmOnDispatchAction may be routed here.
     */
    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        if (action !is DRefreshDetailConfirmOnDispatchAction) {
            throw RuntimeException("action与reducer不匹配")
        }

        // Ride models must be built first because buildCommonModel takes them as input.
        val rideModels = buildRideModels(action, oldState)

        val commonModel = buildCommonModel(rideModels, action, oldState)

        return DConfirmOnState(rideModels, commonModel)
    }

    fun buildCommonModel(
        rideModels: List<DRideModel>,
        action: DRefreshDetailConfirmOnDispatchAction,
        oldState: DOrderState?
    ): DConfirmOnCommonModel {
        // Starts from a default model that updateCommonModel fills in place; the same instance is
        // returned.
        val baseCommonModel = DConfirmOnCommonModel()
        updateCommonModel(baseCommonModel, rideModels, action, oldState)
        return baseCommonModel
    }
}
