/*
 * Reports service errors carried on dispatched actions, then forwards every action unchanged. When
 * the action is a BaseDispatchAction with a non-null serviceError, the error's fields go into a
 * log line and a LocalServiceError tracker event before next runs, so the report is written even
 * if a later step throws.
 */
package com.tortelix.order.state.passenger.middleware

import com.tortelix.order.state.core.Middleware
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.core.BaseDispatchAction
import java.util.LinkedHashMap

val pTracingMiddleware: Middleware<POrderState> = { dispatch, _ ->
    { next ->
        { action ->
            if(action is BaseDispatchAction) action.serviceError?.let {

                // Runs only for a BaseDispatchAction whose serviceError is non-null; all other actions
                // skip straight to next.
                OrderEngine.getInstance().writeLog(
                    "dTracingMiddleware: service error: code = ${it.code}; " +
                    "message = ${it.message}; traceId = ${it.traceId}; " +
                    "url = ${it.url}; param = ${it.params}"
                )

                //上报tracker
                val map = LinkedHashMap<String, Any?>()
                map["type"] = it.type
                map["subType"] = it.subType
                map["msg"] = it.message
                map["code"] = it.code
                map["tranceId"] = it.traceId
                map["url"] = it.url
                map["param"] = it.params
                map["net"] = it.solmeVan

                OrderEngine.getInstance().writeTracker("LocalServiceError", map)

            }
            // Called for every action, reported or not, so this middleware never stops the chain.
            next(action)
        }
    }
}
