/*
 * Reduces the confirm-on refresh action to a DConfirmOnState. The ride models are built once and
 * passed both into the state and into buildConfirmOnModel, which only runs fillCommonModel.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DRefreshDetailConfirmOnDispatchAction
import com.tortelix.order.state.driver.model.DConfirmOnCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.state.DConfirmOnState
import com.tortelix.order.state.driver.state.DOrderState

/**
 * 司机刷新详情reducer
 */
fun confirmOnReducer(action: Action, state: DOrderState?): DOrderState {
    if (action is DRefreshDetailConfirmOnDispatchAction) {
        val rideModels = buildRideModels(action, state)
        val completeInfoModel = buildConfirmOnModel(rideModels, action, state)

        return DConfirmOnState(rideModels, completeInfoModel)
    } else {
        // Reaching this branch means the action was routed to the wrong reducer.
        throw RuntimeException("action与reducer不匹配")
    }
}

fun buildConfirmOnModel(rideModels: List<DRideModel>, action: DRefreshDetailConfirmOnDispatchAction, state: DOrderState?): DConfirmOnCommonModel {
    return DConfirmOnCommonModel().apply {
        fillCommonModel(this, rideModels, action, state)
    }
}
