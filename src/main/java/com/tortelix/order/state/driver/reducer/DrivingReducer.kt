/*
 * Turns a full-refresh driving dispatch action into a DDrivingState. reduce checks the action
 * type, builds the ride models from the action and the previous state, then builds the common
 * model from those ride models, and wraps both in the new state. The previous state may be null.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DRefreshDetailDrivingDispatchAction
import com.tortelix.order.state.driver.model.DDrivingCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.state.DDrivingState
import com.tortelix.order.state.driver.state.DOrderState

/**
 * 拼车服务端-司机端全量状态刷新时，返回DrivingState。
 */
object DrivingReducer {

    /**
     * Any action other than DRefreshDetailDrivingDispatchAction ends in a RuntimeException.
     */
    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        if (action !is DRefreshDetailDrivingDispatchAction) {
            throw RuntimeException("action与reducer不匹配")
        }

        // Built before the common model, which needs these ride models as input.
        val rideModels = buildRideModels(action, oldState)

        val commonModel = buildCommonModel(rideModels, action, oldState)

        return DDrivingState(rideModels, commonModel)
    }

    fun buildCommonModel(
        rideModels: List<DRideModel>,
        action: DRefreshDetailDrivingDispatchAction,
        oldState: DOrderState?
    ): DDrivingCommonModel {
        // updateCommonModel fills this default instance in place, and that same object is
        // returned.
        val baseCommonModel = DDrivingCommonModel()
        updateCommonModel(baseCommonModel, rideModels, action, oldState)
        return baseCommonModel
    }
}
