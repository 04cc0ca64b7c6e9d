/*
 * Logs and tracks service errors that dispatched actions carry, then passes every action on
 * unchanged. For each BaseDispatchAction with a non-null serviceError, it writes a log line and a
 * "LocalServiceError" tracker event through the OrderEngine singleton. It then calls next with the
 * same action, so recording an error never stops or alters the chain.
 */
package com.tortelix.order.state.driver.middleware

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.BaseDispatchAction

val dTracingMiddleware: ((Action) -> Unit, () -> DOrderState) -> ((Action) -> Unit) -> (Action) -> Unit = { dispatch, _ ->
    { next -> { action ->
        // 统计本地服务错误
        if (action is BaseDispatchAction) {
            // Actions without a serviceError produce no log line or tracker event and go straight
            // to next.
            action.serviceError?.let {
                OrderEngine.getInstance().writeLog(
                    "dTracingMiddleware: service error: code = ${it.code}; " +
                            "message = ${it.message}; " +
                            "traceId = ${it.traceId}; " +
                            "url = ${it.url}; " +
                            "param = ${it.params}"
                )
                // The tracker map adds type and subType, which the log line leaves out, and sends
                // solmeVan under the "net" key.
                OrderEngine.getInstance().writeTracker(
                    "LocalServiceError", mutableMapOf<String, Any?>().apply {
                        put("type", it.type)
                        put("subType", it.subType)
                        put("code", it.code)
                        put("msg", it.message)
                        put("tranceId", it.traceId)
                        put("url", it.url)
                        put("param", it.params)
                        put("net", it.solmeVan)
                    }
                )
            }
        }
        // This runs for every action, with or without an error, so this middleware never ends the
        // chain.
        next(action)
    } }
}
