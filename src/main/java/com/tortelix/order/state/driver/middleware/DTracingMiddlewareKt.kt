package com.tortelix.order.state.driver.middleware

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.BaseDispatchAction
import com.tortelix.order.state.driver.state.DOrderState

/**
 * Reporting only: every action is passed on unchanged, with or without an error.
 */
val dTracingMiddleware: (dispatch: (Action) -> Unit, state: () -> DOrderState) -> ((Action) -> Unit) -> (Action) -> Unit = { dispatch,
                                                    _ ->
    { next ->
        { action ->
            if (action is BaseDispatchAction) {
                // Only BaseDispatchAction instances with a non-null serviceError are reported.
                // Other actions skip straight to next.
                action.serviceError?.let {
                    OrderEngine.getInstance().writeLog("dTracingMiddleware: service error: code = ${it.code}; message = ${it.message}; traceId = ${it.traceId}; url = ${it.url}; param = ${it.params}")
                    val data = mutableMapOf(
                            "type" to it.type,
                            "subType" to it.subType,
                            "code" to it.code,
                            "msg" to it.message,
                            "tranceId" to it.traceId,
                            "url" to it.url,
                            "param" to it.params,
                            "net" to it.solmeVan
                    )
                    OrderEngine.getInstance().writeTracker("LocalServiceError", data)
                }
            }
            // Called after reporting, so the error is already recorded even if later middleware
            // throws.
            next(action)
        }
    }
}
