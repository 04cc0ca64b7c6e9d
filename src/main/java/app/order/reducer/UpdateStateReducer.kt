/*
 * Maps an update action into a fresh PUpdateState. The state holds the response with its code and
 * message copied out, together with the action's start and end code types and uids.
 */
package app.order.reducer

import com.tortelix.order.state.OrderException
import com.tortelix.order.state.passenger.action.PUpdateStateAction
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.PUpdateState

import app.order.state.Action

/**
 * 更新状态计算
 */
object UpdateStateReducer {

    /**
     * A mismatched action type throws OrderException. The previous state argument is ignored, so
     * each call depends only on the action.
     */
    fun reduceUpdateState(action: Action, state: POrderState?): PUpdateState {
        if(action !is PUpdateStateAction) {
            throw OrderException("action与reducer不匹配")
        }
        return PUpdateState().apply {
            code = action.response.code
            message = action.response.message
            response = action.response
            startCodeType = action.startCodeType
            endCodeType = action.endCodeType
            startUid = action.startUid
            endUid = action.endUid
        }
    }
}
