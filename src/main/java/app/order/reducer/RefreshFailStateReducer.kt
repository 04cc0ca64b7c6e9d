/*
 * Turns a refresh-failure action into a PRefreshFailState that carries the action's ride id plus
 * the response code and message.
 */
package app.order.reducer

import com.tortelix.order.state.OrderException
import com.tortelix.order.state.passenger.action.PRefreshFailAction
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.PRefreshFailState

import app.order.state.Action

/**
 * 载入失败页面状态计算
 */
object RefreshFailStateReducer {

    /**
     * Throws OrderException for any action other than PRefreshFailAction. The previous state is
     * not read.
     */
    fun reduceRefreshFailState(action: Action, state: POrderState?): PRefreshFailState {
        if(action !is PRefreshFailAction) {
            throw OrderException("action与reducer不匹配")
        }
        return PRefreshFailState(action.rideID).apply {
            code = action.getOrderDetailResp.code
            message = action.getOrderDetailResp.message
        }
    }
}
