/*
 * Wraps the rest of the chain in a try block, so any Exception thrown while later middleware or
 * the reducer handle the action is reported and then swallowed, letting dispatch return normally.
 */
package com.tortelix.order.state.passenger.middleware

import com.tortelix.order.state.core.Middleware
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.state.passenger.state.POrderState
import java.util.LinkedHashMap

val pCrashMiddleware: Middleware<POrderState> = { dispatch, _ ->
    { next ->
        { action ->
            try {
                next(action)
            } catch (e: Exception) {
                val keyMap = LinkedHashMap<String, Any?>()
                keyMap["errorType"] = "orderService"
                keyMap["msg"] = e.message
                keyMap["stack"] = e.stackTrace
                OrderEngine.getInstance().writeTracker("Thresh_Error", keyMap)
                //上报tracker
                val map3 = LinkedHashMap<String, Any?>()
                // The same message and stack trace go to a second tracker event, with a fixed code
                // of -1.
                map3["code"] = -1
                map3["msg"] = e.message
                map3["stack"] = e.stackTrace
                OrderEngine.getInstance().writeTracker("ckd_mobile_error", map3)
            }
        }
    }
}
