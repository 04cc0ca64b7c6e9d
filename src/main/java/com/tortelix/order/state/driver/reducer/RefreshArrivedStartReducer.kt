/*
 * Rebuilds the arrived-at-start detail state. Ride models are built from the action and old state,
 * and a new DArrivedStartCommonModel is filled from them. Both go into DArrivedStartState, and
 * oldState's status part is not passed on separately.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DRefreshDetailArrivedStartDispatchAction
import com.tortelix.order.state.driver.model.DArrivedStartCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.state.DArrivedStartState
import com.tortelix.order.state.driver.state.DOrderState

object RefreshArrivedStartReducer {

    @JvmStatic
    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        // The order matters: buildArrivedStartModel takes the ride models built on the line
        // before.
        return when (action) {
            is DRefreshDetailArrivedStartDispatchAction -> {
                val rideModels = buildRideModels(action, oldState)
                val arrivedStartCommonModel = buildArrivedStartModel(rideModels, action, oldState)
                DArrivedStartState(
                    rideModels,
                    arrivedStartCommonModel,
                )
            }
            else -> throw RuntimeException("action与reducer不匹配")
        }
    }

    @JvmStatic
    fun buildArrivedStartModel(rideModels: List<DRideModel>, action: DRefreshDetailArrivedStartDispatchAction, oldState: DOrderState?) : DArrivedStartCommonModel {
        val model = DArrivedStartCommonModel()
        updateCommonModel(model, rideModels, action, oldState)
        return model
    }
}
