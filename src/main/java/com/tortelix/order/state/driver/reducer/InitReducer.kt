/*
 * Turns a full-refresh init dispatch action into a DInitState. It builds ride models and a common
 * model the same way as the other refresh reducers. The init common model also gets a car-limit
 * flag and a ride-limit text and style, read from the first response's ride.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DRefreshDetailInitDispatchAction
import com.tortelix.order.state.driver.model.DInitCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.state.DInitState
import com.tortelix.order.state.driver.state.DOrderState

/**
 * 拼车服务端-司机端全量状态刷新时，返回InitState。
 */
object InitReducer {

    /**
     * Rejects every action except DRefreshDetailInitDispatchAction with a RuntimeException.
     */
    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        if (action !is DRefreshDetailInitDispatchAction) {
            throw RuntimeException("action与reducer不匹配")
        }

        val rideModels = buildRideModels(action, oldState)

        val commonModel = buildCommonModel(rideModels, action, oldState)

        return DInitState(rideModels, commonModel)
    }

    fun buildCommonModel(
        rideModels: List<DRideModel>,
        action: DRefreshDetailInitDispatchAction,
        oldState: DOrderState?
    ): DInitCommonModel {
        // The shared fields come from updateCommonModel first, and the init-only fields below are
        // set on top of them.
        val baseCommonModel = DInitCommonModel()
        updateCommonModel(baseCommonModel, rideModels, action, oldState)

        // Only the first response is read. With an empty list or a null ride, isCarLimit and the
        // ride-limit fields keep whatever updateCommonModel left.
        if (action.resps.isNotEmpty()) {
            val orderData = action.resps[0].ride

            if (orderData != null) {
                // True only when is_car_limit is exactly 1; any other value gives false.
                baseCommonModel.isCarLimit = orderData.is_car_limit == 1

                // Checked first, so a ride with mix_order 1 and special_ride_type 1 gets style 0
                // and no limit text is set. The later branches map special_ride_type 1 to style 1,
                // orderType 1 to style 2 and orderType 3 to style 3.
                if (action.resps[0].ride?.mix_order == 1) {
                    baseCommonModel.rideLimitTextStyle = 0
                } else if (orderData.special_ride_type == 1) {
                    baseCommonModel.rideLimitText = "当前订单不能拼车。"
                    baseCommonModel.rideLimitTextStyle = 1
                } else if (orderData.orderType == 1) {
                    baseCommonModel.rideLimitText = "当前为「优享1+1」订单，要求仅拼1人。"
                    baseCommonModel.rideLimitTextStyle = 2
                } else if (orderData.orderType == 3) {
                    baseCommonModel.rideLimitText = "当前为「独享订单」，不能拼车。"
                    baseCommonModel.rideLimitTextStyle = 3
                } else {
                    // Every other combination gets style 0, for example orderType 2 with
                    // special_ride_type 0, and no text is set.
                    baseCommonModel.rideLimitTextStyle = 0
                }
            }
        }

        return baseCommonModel
    }
}
