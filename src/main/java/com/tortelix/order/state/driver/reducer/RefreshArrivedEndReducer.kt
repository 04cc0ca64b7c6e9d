/*
 * Rebuilds the arrived-at-end detail state. It first builds the ride models from the action and
 * old state, then fills a fresh DArrivedEndCommonModel from those models. Unlike the
 * single-response reducers, oldState is not turned into a status part here. It only reaches the
 * two builders.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DRefreshDetailArrivedEndDispatchAction
import com.tortelix.order.state.driver.model.DArrivedEndCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.state.DArrivedEndState
import com.tortelix.order.state.driver.state.DOrderState

object RefreshArrivedEndReducer {

    @JvmStatic
    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        // Ride models are built first because the common model's builder needs them as input.
        return when (action) {
            is DRefreshDetailArrivedEndDispatchAction -> {
                val rideModels = buildRideModels(action, oldState)
                val arrivedEndCommonModel = buildArrivedEndModel(rideModels, action, oldState)
                DArrivedEndState(
                    rideModels,
                    arrivedEndCommonModel,
                )
            }
            else -> throw RuntimeException("action与reducer不匹配")
        }
    }

    /**
     * Each call creates a new DArrivedEndCommonModel, so nothing is shared between refreshes. All
     * filling is done by updateCommonModel.
     */
    @JvmStatic
    fun buildArrivedEndModel(rideModels: List<DRideModel>, action: DRefreshDetailArrivedEndDispatchAction, oldState: DOrderState?) : DArrivedEndCommonModel {
        val model = DArrivedEndCommonModel()
        updateCommonModel(model, rideModels, action, oldState)
        return model
    }
}
