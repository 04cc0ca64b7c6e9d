/*
 * Reduces the pre-bid refresh action to a DPreBidState made of ride models and a
 * DPreBidCommonModel filled by fillCommonModel from those models, the action and the prior state.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DRefreshDetailPreBidDispatchAction
import com.tortelix.order.state.driver.model.DPreBidCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.driver.state.DPreBidState

/**
 * 司机刷新详情reducer
 */
fun preBidReducer(action: Action, state: DOrderState?): DOrderState {
    if (action is DRefreshDetailPreBidDispatchAction) {
        // The model below is built from this list, so this call must come first.
        val rideModels = buildRideModels(action, state)
        val completeInfoModel = buildPreBidModel(rideModels, action, state)
        return DPreBidState(rideModels, completeInfoModel)
    } else {
        throw RuntimeException("action与reducer不匹配")
    }
}

fun buildPreBidModel(rideModels: List<DRideModel>, action: DRefreshDetailPreBidDispatchAction, state: DOrderState?): DPreBidCommonModel {
    return DPreBidCommonModel().apply {
        fillCommonModel(this, rideModels, action, state)
    }
}
