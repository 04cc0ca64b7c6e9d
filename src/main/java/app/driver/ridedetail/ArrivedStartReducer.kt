/*
 * Reduces the arrived-start refresh action to a DArrivedStartState made of ride models and a
 * DArrivedStartCommonModel that fillCommonModel fills from those models, the action and the prior
 * state.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DRefreshDetailArrivedStartDispatchAction
import com.tortelix.order.state.driver.model.DArrivedStartCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.state.DArrivedStartState
import com.tortelix.order.state.driver.state.DOrderState

/**
 * 司机刷新详情reducer
 */
fun arrivedStartReducer(action: Action, state: DOrderState?): DOrderState {
    if (action is DRefreshDetailArrivedStartDispatchAction) {
        // Ride models come first because buildArrivedStartModel takes this same list, so the state
        // and its model are built from one list.
        val rideModels = buildRideModels(action, state)
        val completeInfoModel = buildArrivedStartModel(rideModels, action, state)

        return DArrivedStartState(rideModels, completeInfoModel)
    } else {
        throw RuntimeException("action与reducer不匹配")
    }
}

fun buildArrivedStartModel(rideModels: List<DRideModel>, action: DRefreshDetailArrivedStartDispatchAction, state: DOrderState?): DArrivedStartCommonModel{
    return DArrivedStartCommonModel().apply {
        fillCommonModel(this, rideModels, action, state)
    }
}
