package com.tortelix.order.state.passenger.middleware

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.state.POrderState
import java.util.LinkedHashMap

/**
 * Catches exceptions thrown further down the chain and reports them to the tracker.
 */
public val pCrashMiddleware: ((Action) -> Unit, () -> POrderState) -> ((Action) -> Unit) -> (Action) -> Unit = {
        dispatch,
        _,
        ->
        { next ->
            { action ->
                try {
                    // Caught exceptions are reported and not rethrown, so the caller never sees
                    // them. Error subclasses are not caught.
                    next(action)
                } catch (e : Exception) {
                    val params = LinkedHashMap<String, Any?>()
                    params["errorType"] = "orderService"
                    params["msg"] = e.message
                    params["stack"] = e.stackTrace
                    OrderEngine.getInstance().writeTracker("Thresh_Error", params)

                    val errorParams = LinkedHashMap<String, Any?> ()
                    // Evaluates to -1. This second event carries a code instead of an errorType.
                    errorParams["code"] =  0 -1
                    errorParams["msg"] = e.message
                    errorParams["stack"] = e.stackTrace
                    OrderEngine.getInstance().writeTracker("ckd_mobile_error", errorParams)
                }
            }
        }
    }
