/*
 * Relays an asynchronous business call from script code to DidaThresh.iBusinessAdapter, passing
 * module, business, method string, params map and callback read with SyncBusinessBridge's key
 * names.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.thresh.DidaThresh
import com.belralor.booking.thresh.DidaThreshContainer
import callback.ResultCallback
import java.lang.ref.WeakReference

/**
 * 异步业务方法
 */
class AsyncBusinessBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) :
    INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        var res: Any? = null
        // This local module shadows the parameter, so the bridge-level module and method arguments
        // go unused.
        val module = params[SyncBusinessBridge.MODULE] as String?
        val business = params[SyncBusinessBridge.BUSINESS] as String?
        val methodWithParams = params[SyncBusinessBridge.METHOD] as String
        val map = params[SyncBusinessBridge.PARAMS] as Map<String?, Any?>?
        res = didaThreshContainerWeakReference.get()?.let {
            DidaThresh.iBusinessAdapter?.invoke(
                didaThreshContainerWeakReference.get()!!,
                module,
                business,
                methodWithParams,
                map,
                callback
            )
        }
        return res
    }
}
