package com.tortelix.order.state.passenger.middleware

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.BaseDispatchAction
import com.tortelix.order.state.passenger.state.POrderState
import java.util.LinkedHashMap

/**
 * Logs and tracks service errors carried by dispatched actions, then passes the action on.
 */
public val pTracingMiddleware: ((Action) -> Unit, () -> POrderState) -> ((Action) -> Unit) -> (Action) -> Unit = {
        dispatch,
        _,
        ->
        {next ->
                { action ->
                    if (action is BaseDispatchAction<*>) {
                        // A null serviceError means nothing is logged or tracked, but the action
                        // still reaches next.
                        val error = action.serviceError
                        if (error != null) {
                            OrderEngine.getInstance().writeLog("dTracingMiddleware: service error: code = ${error.code}; message = ${error.message}; traceId = ${error.traceId}; url = ${error.url}; param = ${error.params}")

                            // These key strings are the field names the tracker receives.
                            val params = LinkedHashMap<String, Any?>()
                            params["type"] = error.type
                            params["subType"] = error.subType
                            params["msg"] = error.message
                            params["code"] = error.code
                            params["tranceId"] = error.traceId
                            params["url"] = error.url
                            params["param"] = error.params
                            params["net"] = error.solmeVan
                            OrderEngine.getInstance().writeTracker("LocalServiceError", params)
                        }
                    }
                    // Always reached, so tracing never stops an action, and errors are recorded
                    // before later middleware handles it.
                    next(action)
                }
            }

    }
