/*
 * Rebuilds the cancelled-order detail state. After the shared ride models and common fields are
 * built, the cancel model also copies complaint, cancel-fee, remark and appeal fields from the
 * first response's ride. The result goes into DCancelState with the ride models.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DRefreshDetailCancelDispatchAction
import com.tortelix.order.state.driver.model.DCancelCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.state.DCancelState
import com.tortelix.order.state.driver.state.DOrderState

object RefreshCancelReducer {

    @JvmStatic
    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        return when (action) {
            is DRefreshDetailCancelDispatchAction -> {
                val rideModels = buildRideModels(action, oldState)
                val cancelCommonModel = buildCancelModel(rideModels, action, oldState)
                DCancelState(
                    rideModels,
                    cancelCommonModel,
                )
            }
            else -> throw RuntimeException("action与reducer不匹配")
        }
    }

    /**
     * The common fields are filled first, and the cancel-specific fields are set after them. If
     * updateCommonModel also sets any of these fields, the values here win.
     */
    @JvmStatic
    fun buildCancelModel(rideModels: List<DRideModel>, action: DRefreshDetailCancelDispatchAction, oldState: DOrderState?) : DCancelCommonModel {
        val model = DCancelCommonModel()
        updateCommonModel(model, rideModels, action, oldState)
        // An empty resps list skips the cancel-specific fields, which keep whatever value they
        // had.
        if (action.resps.isNotEmpty()) {
            // Only the first response is read, and it must be a DriverRideDetailResp, or the cast
            // throws ClassCastException.
            val rideResp = action.resps[0] as DriverRideDetailResp
            // A null ride skips all five assignments.
            rideResp.ride?.let { item ->
                model.complaintFeedBack = item.complaint_feedback
                model.cancelFeeStatus = item.cancel_fee_status
                // Null remark, sub-remark and appeal URL become empty strings. complaint_feedback
                // and cancel_fee_status are copied as they are.
                model.remark = item.remark ?: ""
                model.subRemark = item.sub_remark ?: ""
                model.appealUrl = item.appeal_url ?: ""
            }
        }
        return model
    }
}
