/*
 * Turns a pickup-change dispatch action into a DChangePickUpState holding its response and the
 * previous state's status part.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DChangePickUpDispatchAction
import com.tortelix.order.state.driver.state.DChangePickUpState
import com.tortelix.order.state.driver.state.DOrderState

object ChangePickUpReducer {

    /**
     * A missing oldState is allowed; the safe call passes null for the status.
     */
    @JvmStatic
    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        // Passing any action other than DChangePickUpDispatchAction throws a RuntimeException.
        return when (action) {
            is DChangePickUpDispatchAction -> DChangePickUpState(
                action.response,
                oldState?.toStatusState()
            )
            else -> throw RuntimeException("action与reducer不匹配")
        }
    }
}
