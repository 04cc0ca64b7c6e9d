/*
 * Reduces the init refresh action to a DInitState. Beyond the shared common fill, it derives
 * car-limit and ride-limit display fields from the ride of the first response.
 */
package app.driver.ridedetail

import app.order.state.Action
import com.tortelix.order.state.driver.action.DRefreshDetailInitDispatchAction
import com.tortelix.order.state.driver.model.DInitCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.state.DInitState
import com.tortelix.order.state.driver.state.DOrderState

/**
 * 司机刷新详情reducer
 */
fun initReducer(action: Action, state: DOrderState?): DOrderState {
    if (action is DRefreshDetailInitDispatchAction) {
        val rideModels = buildRideModels(action, state)
        val completeInfoModel = buildInitModel(rideModels, action, state)

        return DInitState(rideModels, completeInfoModel)
    } else {
        throw RuntimeException("action与reducer不匹配")
    }
}

fun buildInitModel(rideModels: List<DRideModel>, action: DRefreshDetailInitDispatchAction, state: DOrderState?): DInitCommonModel {
    return DInitCommonModel().apply {
        fillCommonModel(this, rideModels, action, state)
        if (action.resps.isNotEmpty()) {
            action.resps[0].let { resp ->
                resp.ride?.let { rideEntity ->
                    this.isCarLimit = rideEntity.is_car_limit == 1
                    // This rereads the same ride as rideEntity. When mix_order is 1 the style is 0
                    // and rideLimitText keeps whatever value it had before.
                    if (action.resps[0].ride?.mix_order == 1) {
                        this.rideLimitTextStyle = 0
                    } else {
                        // Checks run in order and the first match wins: a ride with
                        // special_ride_type 1 and orderType 3 gets the first text and style 1, not
                        // style 3.
                        if (rideEntity.special_ride_type == 1) {
                            this.rideLimitText = "当前订单不能拼车。"
                            this.rideLimitTextStyle = 1
                        } else if (rideEntity.orderType == 1) {
                            this.rideLimitText = "当前为「优享1+1」订单，要求仅拼1人。"
                            this.rideLimitTextStyle = 2
                        } else if (rideEntity.orderType == 3) {
                            this.rideLimitText = "当前为「独享订单」，不能拼车。"
                            this.rideLimitTextStyle = 3
                        } else {
                            this.rideLimitTextStyle = 0
                        }
                    }
                }
            }
        }
    }
}
