/*
 * Guards the rest of the driver middleware chain. Any Exception thrown while next handles an
 * action is caught, logged and reported to two trackers instead of reaching the dispatcher.
 */
package com.tortelix.order.state.driver.middleware

import com.tortelix.order.state.core.Action
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.state.driver.state.DOrderState

val dCrashMiddleware: ((Action) -> Unit, () -> DOrderState) -> ((Action) -> Unit) -> (Action) -> Unit = { dispatch, state ->
    { next ->
        { action ->
            try {
                // Only Exception subclasses are caught, so an Error still propagates. A caught
                // failure is not rethrown or retried.
                next(action)
            } catch (e: Exception) {
                OrderEngine.getInstance().writeLog("dCrashMiddleware: local error: message: ${e.message}; stack: ${e.stackTrace.contentToString()}")
                OrderEngine.getInstance().writeTracker("Thresh_Error", mutableMapOf<String, Any?>().apply {
                    put("errorType", "orderService")
                    put("msg", e.message)
                    // The tracker gets the raw stack array, while the log line above uses its text
                    // form.
                    put("stack", e.stackTrace)
                })
                OrderEngine.getInstance().writeTracker("ckd_mobile_error", mutableMapOf<String, Any?>().apply {
                    put("code", -1) //订单服务自定义的异常码
                    put("msg", e.message)
                    put("stack", e.stackTrace)
                })
            }
        }
    }
}
