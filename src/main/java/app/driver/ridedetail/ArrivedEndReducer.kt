/*
 * Reduces the arrived-end refresh action to a DArrivedEndState. Ride models are built first, then
 * reused with the same action and prior state to fill a fresh DArrivedEndCommonModel through
 * fillCommonModel.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DRefreshDetailArrivedEndDispatchAction
import com.tortelix.order.state.driver.model.DArrivedEndCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.state.DArrivedEndState
import com.tortelix.order.state.driver.state.DOrderState

/**
 * 司机刷新详情reducer
 */
fun arrivedEndReducer(action: Action, state: DOrderState?): DOrderState {
    if (action is DRefreshDetailArrivedEndDispatchAction) {
        val rideModels = buildRideModels(action, state)
        val completeInfoModel = buildArrivedEndModel(rideModels, action, state)

        return DArrivedEndState(rideModels, completeInfoModel)
    } else {
        // Any other action type throws, so only the matching refresh action may be routed to this
        // reducer.
        throw RuntimeException("action与reducer不匹配")
    }
}

fun buildArrivedEndModel(rideModels: List<DRideModel>, action: DRefreshDetailArrivedEndDispatchAction, state: DOrderState?): DArrivedEndCommonModel {
    return DArrivedEndCommonModel().apply {
        fillCommonModel(this, rideModels, action, state)
    }
}
