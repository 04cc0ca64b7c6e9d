/*
 * Reduces the cancel refresh action to a DCancelState. After the shared ride models and common
 * fill, buildCancelModel copies cancel-specific fields from the ride of the first response only.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DRefreshDetailCancelDispatchAction
import com.tortelix.order.state.driver.model.DCancelCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.state.DCancelState
import com.tortelix.order.state.driver.state.DOrderState

/**
 * 司机刷新详情reducer
 */
fun cancelReducer(action: Action, state: DOrderState?): DOrderState {
    if (action is DRefreshDetailCancelDispatchAction) {
        val rideModels = buildRideModels(action, state)
        val completeInfoModel = buildCancelModel(rideModels, action, state)

        return DCancelState(rideModels, completeInfoModel)
    } else {
        throw RuntimeException("action与reducer不匹配")
    }
}

fun buildCancelModel(rideModels: List<DRideModel>, action: DRefreshDetailCancelDispatchAction, state: DOrderState?): DCancelCommonModel {
    return DCancelCommonModel().apply {
        fillCommonModel(this, rideModels, action, state)
        // An empty response list or a null ride leaves these fields as the constructor and
        // fillCommonModel set them.
        if (action.resps.isNotEmpty()) {
            action.resps[0].let { resp ->
                resp.ride?.let { rideEntity ->
                    complaintFeedBack = rideEntity.complaint_feedback
                    cancelFeeStatus = rideEntity.cancel_fee_status
                    // Null text fields become empty strings, while complaintFeedBack and
                    // cancelFeeStatus are copied without any fallback.
                    remark = rideEntity.remark ?: ""
                    subRemark = rideEntity.sub_remark ?: ""
                    appealUrl = rideEntity.appeal_url ?: ""
                }
            }
        }
    }
}
