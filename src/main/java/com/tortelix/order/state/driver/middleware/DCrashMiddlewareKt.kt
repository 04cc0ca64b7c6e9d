package com.tortelix.order.state.driver.middleware

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.state.DOrderState

/**
 * Catches any Exception thrown further down the chain, reports it and swallows it, so dispatch
 * returns normally. Only middleware placed after this one are covered.
 */
val dCrashMiddleware: (dispatch: (Action) -> Unit, state: () -> DOrderState) -> ((Action) -> Unit) -> (Action) -> Unit = { dispatch,
                                                  state ->
    { next -> { action ->
        try {
            next(action)
        } catch (e: Exception) {
            OrderEngine.getInstance().writeLog("dCrashMiddleware: local error: message: ${e.message}; stack: ${e.stackTrace}")
            val data = mutableMapOf(
                    "errorType" to "orderService",
                    "msg" to e.message,
                    "stack" to e.stackTrace
            )
            OrderEngine.getInstance().writeTracker("Thresh_Error",data)
            val data1 = mutableMapOf(
                "code" to -1,
                "msg" to e.message,
                "stack" to e.stackTrace
            )
            // The same failure goes to a second tracker event with its own keys and a fixed code
            // of -1.
            OrderEngine.getInstance().writeTracker("ckd_mobile_error",data1)
        }
    } }
}
