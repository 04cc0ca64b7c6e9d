/*
 * Reduces the driving refresh action to a DDrivingState. It builds ride models, then a
 * DDrivingCommonModel that fillCommonModel fills from those models, the action and the prior
 * state.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DRefreshDetailDrivingDispatchAction
import com.tortelix.order.state.driver.model.DDrivingCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.state.DDrivingState
import com.tortelix.order.state.driver.state.DOrderState

/**
 * 司机刷新详情reducer
 */
fun drivingReducer(action: Action, state: DOrderState?): DOrderState {
    if (action is DRefreshDetailDrivingDispatchAction) {
        val rideModels = buildRideModels(action, state)
        // This step needs the ride list from the line above, so the order of these two calls
        // matters.
        val completeInfoModel = buildDrivingModel(rideModels, action, state)

        return DDrivingState(rideModels, completeInfoModel)
    } else {
        throw RuntimeException("action与reducer不匹配")
    }
}

fun buildDrivingModel(rideModels: List<DRideModel>, action: DRefreshDetailDrivingDispatchAction, state: DOrderState?): DDrivingCommonModel {
    return DDrivingCommonModel().apply {
        fillCommonModel(this, rideModels, action, state)
    }
}
